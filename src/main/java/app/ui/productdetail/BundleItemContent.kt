/*
 * Lazy-column item body that renders the Gardetor bundle section. On each invocation it passes its
 * stored bundle state, all six callbacks and a fixed tracking source to
 * ProductDetailGardetorLambda, and shows the result through ContentWrapper. ProductDetailColumn
 * creates one of these on every non-loading build of the list and adds it as an item.
 */
package app.ui.productdetail

import androidx.compose.foundation.lazy.LazyItemScope
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import app.gardetor.BundleState.BundleStateWrapper
import app.gardetor.event.GardetorEvent
import app.ui.components.ContentWrapper
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function3
import kotlin.Unit

/**
 * Gardetor bundle section of the product detail column.
 */
internal class BundleItemContent(
    private val bundleState: BundleStateWrapper,
    private val onBundleSelected: (GardetorBundle, GardetorItem) -> Unit,
    private val onItemSelected: (GardetorBundle, GardetorItem) -> Unit,
    private val onSelectionChanged: (GardetorEvent) -> Unit,
    private val onBundleClick: (GardetorBundle) -> Unit,
    private val onBundlesChanged: (List<GardetorBundle>) -> Unit,
    private val onProductClick: (Product) -> Unit,
) : Lambda<Unit>(3), Function3<LazyItemScope, androidx.compose.runtime.Composer, Int, Unit> {

    /**
     * Called by the lazy list with the item scope, composer and change flags; neither the scope
     * nor the incoming flags are read here.
     */
    override fun invoke(
        item: LazyItemScope,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        // The changed value passed to ContentWrapper is a fixed constant and is not derived from
        // the caller's flags.
        ContentWrapper(
            content = ProductDetailGardetorLambda(
                bundleState = bundleState,
                onBundleSelected = onBundleSelected,
                onItemSelected = onItemSelected,
                onSelectionChanged = onSelectionChanged,
                onBundleClick = onBundleClick,
                onBundlesChanged = onBundlesChanged,
                trackingSource = "ProductBundle | gardetor",
                onProductClick = onProductClick,
            ),
            composer = composer,
            changed = 3072,
        )
    }
}
