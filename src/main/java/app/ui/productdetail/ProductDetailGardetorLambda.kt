/*
 * Draws the Gardetor bundle content on the product detail screen by giving the wrapper's bundle
 * state to BundleContent and routing its callbacks. Plain bundle callbacks go straight through.
 * Item clicks, loaded bundles and product clicks are wrapped in small function classes. The item
 * and product wrappers share this bundle state wrapper and use its product list to match Gardetor
 * items to full products before tracking.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gardetor.GardetorUseCase
import app.gardetor.actions.GardetorAction
import app.gardetor.bundle.BundleContent
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem

/**
 * Renders the Gardetor bundle content and forwards its callbacks.
 */
internal class ProductDetailGardetorLambda(
    private val bundleStateWrapper: GardetorUseCase.BundleStateWrapper,
    private val onBundleItemClick: (GardetorBundle, GardetorItem) -> Unit,
    private val onAlternativeClick: (GardetorBundle, GardetorItem) -> Unit,
    private val onAction: (GardetorAction) -> Unit,
    private val onBundleClick: (GardetorBundle) -> Unit,
    private val onBundlesLoaded: (List<GardetorBundle>) -> Unit,
    private val screenName: String,
    private val onProductClick: (Product) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Callback names differ between the two sides: onBundleItemClick feeds
        // onAlternativesClicked, onAlternativeClick feeds onVariantClicked and onBundleClick feeds
        // onAddToCartClicked.
        BundleContent(
            bundleState = bundleStateWrapper.bundleState,
            itemSize = 50,
            modifier = Modifier.padding(top = 16.dp),
            onAlternativesClicked = onBundleItemClick,
            onVariantClicked = onAlternativeClick,
            onGardetorAction = onAction,
            onAddToCartClicked = onBundleClick,
            itemAction = ProductDetailGardetorItemClickLambda(
                bundleStateWrapper,
                screenName,
            ),
            onBundleLoaded = ProductDetailBundlesLambda(
                onBundles = onBundlesLoaded,
            ),
            onProductClicked = ProductDetailGardetorProductLambda(
                bundleStateWrapper = bundleStateWrapper,
                screenName = screenName,
                onProduct = onProductClick,
            )
        )
    }
}
