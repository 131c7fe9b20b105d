/*
 * Lazy-column item that shows the given products in a ProductsCarousel, titled from the recent
 * products string resource, with 16 dp padding and a fixed product-detail destination as its
 * source. It forwards the cart, add, click and name callbacks unchanged. It builds two callbacks
 * from its states once and remembers them. It passes NoOpProductAction, so the carousel's product
 * action does nothing.
 */
package app.ui.productdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartetra.asw.consumer2.network.model.product.Product
import app.R
import app.compose.support.padding
import app.product.ProductUiState
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.navigation.Destination
import app.navigation.Destination.ProductDetailDestination
import ui.gandalf.composable.ProductsCarousel
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Carousel item with the recently viewed products.
 */
internal class RecentlyViewedItem(
    private val recentlyViewed: List<ProductUiState>,
    private val onCartUpdate: (CartUpdate) -> Unit,
    private val onProductAdded: (Product, Int, Destination) -> Unit,
    private val onProductClick: (Product) -> Unit,
    private val onNameClick: (String) -> Unit,
    private val orderWarningState: MutableState<OrderWarning?>,
    private val booleanState: MutableState<Boolean>,
) : Lambda<Unit>(3), Function3<LazyItemScope, androidx.compose.runtime.Composer, Int, Unit> {

    /**
     * The item scope and the incoming change flags are not read; everything comes from the
     * constructor fields.
     */
    override fun invoke(
        item: LazyItemScope,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        val title = stringResource(R.string.recent_products_title, composer, 6)
        val modifier = Modifier.padding(16.dp)
        val source = ProductDetailDestination("Laatst bekeken producten")
        // The callbacks are remembered so the same instances are reused across recompositions.
        composer.startReplaceGroup(1770796280)
        // On first composition rememberedValue returns Composer.Empty, so a SelectionCallback
        // wrapping orderWarningState is created and stored; later passes reuse the stored one.
        var onSelectionClick = composer.rememberedValue()
        if (onSelectionClick === Composer.Empty) {
            onSelectionClick = SelectionCallback(orderWarningState)
            composer.updateRememberedValue(onSelectionClick)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1770804960)
        // Same pattern: a SetTrueAction over booleanState is created once, so every reviews click
        // calls setBoolean on that state with true.
        var onReviewsClick = composer.rememberedValue()
        if (onReviewsClick === Composer.Empty) {
            onReviewsClick = SetTrueAction(booleanState)
            composer.updateRememberedValue(onReviewsClick)
        }
        composer.endReplaceGroup()
        // The remembered values come back untyped, which is why they are cast to the carousel's
        // callback types.
        ProductsCarousel(
            modifier = modifier,
            productItems = recentlyViewed,
            title = title,
            showRecentlyViewedSeparator = false,
            source = source,
            onCartUpdate = onCartUpdate,
            onProductAdded = onProductAdded,
            onProductClick = onProductClick,
            onSelectionClick = onSelectionClick as (OrderWarning) -> Unit,
            onReviewsClick = onReviewsClick as () -> Unit,
            onProductAction = NoOpProductAction,
            onNameClick = onNameClick,
            composer = composer,
            changed = 24640,
            changed1 = 438,
        )
    }
}
