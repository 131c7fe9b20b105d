/*
 * Wraps a product with a required destination; isSponsored comes before viewType, so positional
 * arguments run in a different order than in ProductViewTypeItem.
 */
package app.product.item

import app.common.ListItem
import app.navigation.Destination
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.product.Product

class ProductSponsoredItem(
    val product: Product,
    val zeroIndex: Int?,
    val itemListId: Destination,
    val isSponsored: Boolean? = null,
    val viewType: ProductGridSpan? = null
) : ListItem()
