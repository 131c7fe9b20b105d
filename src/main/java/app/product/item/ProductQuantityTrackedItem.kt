/*
 * Has the same fields and defaults as ProductQuantityItem, so the two differ only by type, and
 * code can tell them apart with a type check.
 */
package app.product.item

import app.common.ListItem
import app.navigation.Destination
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.product.Product

class ProductQuantityTrackedItem(
    val product: Product,
    val quantity: Int,
    val index: Int?,
    val itemListId: Destination?,
    val viewType: ProductGridSpan? = null,
    val isSponsored: Boolean? = null
) : ListItem()
