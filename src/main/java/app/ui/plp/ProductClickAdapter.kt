/*
 * Narrows the five-argument product click handler to three arguments by filling the Boolean with
 * false and the ProductGridSpan with null, so it fits the onTrackProductClick slot of
 * ProductsCarousel.
 */
package app.ui.plp

import app.navigation.Destination
import com.gartetra.asw.consumer2.network.model.product.Product
import zj.ProductGridSpan

internal class ProductClickAdapter(
    private val clickHandler: (Product, Int, Destination, Boolean, ProductGridSpan?) -> Unit,
) {
    fun onProductClick(product: Product, rank: Int, listId: Destination) =
        clickHandler(product, rank, listId, false, null)
}
