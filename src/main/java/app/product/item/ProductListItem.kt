/*
 * Groups several product-and-quantity entries under one required, non-null destination, with an
 * optional grid span and sponsored flag.
 */
package app.product.item

import app.common.ListItem
import app.navigation.Destination
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.product.Product

class ProductListItem(
    val products: List<Item>,
    val itemListId: Destination,
    val viewType: ProductGridSpan? = null,
    val isSponsored: Boolean? = null
) : ListItem() {
    /**
     * As a data class, two entries are equal when both product and quantity match.
     */
    data class Item(
        val product: Product,
        val quantity: Int
    )
}
