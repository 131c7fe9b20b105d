/*
 * Wraps a product with zeroIndex and a required, non-null destination, while the grid span and
 * sponsored flag default to null.
 */
package app.product.item

import app.common.ListItem
import app.navigation.Destination
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.product.Product

class ProductViewTypeItem(
    val product: Product,
    val zeroIndex: Int?,
    val itemListId: Destination,
    val viewType: ProductGridSpan? = null,
    val isSponsored: Boolean? = null
) : ListItem()
