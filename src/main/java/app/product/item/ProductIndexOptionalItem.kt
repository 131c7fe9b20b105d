/*
 * Wraps a product with the same fields as ProductIndexItem, except that the grid span and
 * sponsored flag default to null when left out.
 */
package app.product.item

import app.common.ListItem
import app.navigation.Destination
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.product.Product

class ProductIndexOptionalItem(
    val product: Product,
    val index: Int?,
    val itemListId: Destination?,
    val viewType: ProductGridSpan? = null,
    val isSponsored: Boolean? = null
) : ListItem()
