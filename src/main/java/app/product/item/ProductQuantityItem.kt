/*
 * Wraps one product with a required, non-null quantity, plus an optional index and destination;
 * the grid span and sponsored flag default to null.
 */
package app.product.item

import app.common.ListItem
import app.navigation.Destination
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.product.Product

class ProductQuantityItem(
    val product: Product,
    val quantity: Int,
    val index: Int?,
    val itemListId: Destination?,
    val viewType: ProductGridSpan? = null,
    val isSponsored: Boolean? = null
) : ListItem()
