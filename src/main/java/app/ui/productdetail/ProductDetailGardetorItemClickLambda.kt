/*
 * Logs a sponsored-item analytics event when a bundle item is clicked, but only when the item's
 * product code matches a product the bundle state wrapper already holds.
 */
package app.ui.productdetail

import app.analytics.FirebaseTracker
import app.product.item.ProductSponsoredItem
import app.navigation.Destination
import app.gardetor.GardetorUseCase
import com.gartetra.gardetor.network.model.GardetorItem

/**
 * Logs a tracking event for a bundle item whose product is among the loaded products.
 */
internal class ProductDetailGardetorItemClickLambda(
    private val bundleStateWrapper: GardetorUseCase.BundleStateWrapper,
    private val screenName: String,
) : (GardetorItem, Int) -> Unit {
    override fun invoke(item: GardetorItem, index: Int) {
        // Takes the first loaded product with an equal code; if none matches, the click logs
        // nothing.
        val product = bundleStateWrapper.products.firstOrNull { it.code == item.product.code }
        if (product != null) {
            // The click index is passed on unchanged as the event's zero-based position.
            FirebaseTracker.logEvent(
                ProductSponsoredItem(
                    product = product,
                    zeroIndex = index,
                    itemListId = Destination.ProductDetailDestination(screenName),
                )
            )
        }
    }
}
