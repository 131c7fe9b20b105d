/*
 * Toggles a product's wishlist state through the product use case, passing quantity as the index
 * and the destination as the list id, with isSponsored fixed at false.
 */
package app.ui.productdetail

import app.navigation.Destination
import com.gartetra.asw.consumer2.network.model.product.Product

internal class WishlistToggleAction(
    private val product: Product?,
    private val viewModel: ProductDetailViewModel,
    private val quantity: Int?,
    private val toState: Destination,
) {
    suspend operator fun invoke() {
        // A null product makes the call do nothing.
        product?.let { data ->
            viewModel.productUseCase.toggleWishlist(
                product = data,
                index = quantity,
                listId = toState,
                isSponsored = false,
                visualization = zj.ProductGridSpan.SINGLE,
            )
        }
    }
}
