package app.ui.productdetail

import app.analytics.FirebaseTracker
import app.product.item.ProductViewTypeItem
import app.navigation.Destination
import app.gardetor.GardetorUseCase
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorProduct

/**
 * Logs a tracking event for the matching product and invokes the callback.
 * Does nothing if no loaded product has the same code.
 */
internal class ProductDetailGardetorProductLambda(
    private val bundleStateWrapper: GardetorUseCase.BundleStateWrapper,
    private val screenName: String,
    private val onProduct: (Product) -> Unit,
) : (GardetorProduct) -> Unit {
    /**
     * When several loaded products share a code, the first match is used for both the event and
     * the callback.
     */
    override fun invoke(product: GardetorProduct) {
        // The position is the match's index in the loaded list. For example, a match at the third
        // entry logs position 2.
        bundleStateWrapper.products.find { it.code == product.code }?.let { sharedProduct ->
            FirebaseTracker.logEvent(
                ProductViewTypeItem(
                    product = sharedProduct,
                    zeroIndex = bundleStateWrapper.products.indexOf(sharedProduct),
                    itemListId = Destination.ProductDetailDestination(screenName),
                )
            )

            // Runs only after tracking, and only for a matched product, so unmatched codes never
            // reach the caller.
            onProduct(sharedProduct)
        }
    }
}
