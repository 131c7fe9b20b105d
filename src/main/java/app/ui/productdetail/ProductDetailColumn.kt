/*
 * Builds the product detail lazy list from one snapshot of state and callbacks. While
 * uiState.isInProgress is set, it adds only a keyed loader item. Otherwise it appends items in a
 * fixed order: gallery, info, optional out-of-stock text, add-to-cart, promo, optional reviews,
 * Gardetor bundles, optional recently viewed, optional related products and optional USP list.
 * Each item is a separate content object that gets only the fields it needs, so adding a section
 * means adding a constructor field here and passing it on.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import app.product.ProductUiState
import app.delivery.APDItem
import app.delivery.OrderWarning
import app.navigation.Destination
import app.gardetor.BundleState.BundleStateWrapper
import app.gardetor.event.GardetorEvent
import app.compose.support.IndexedLazyListScope
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Content of the product detail lazy column: a loader while loading, otherwise the product sections.
 */
internal class ProductDetailColumn(
    private val uiState: ProductDetailUiState,
    private val showReviews: Boolean,
    private val productItems: List<ProductUiState>,
    private val onImageClick: (ProductImagePage) -> Unit,
    private val variantsState: ProductVariantsUiState,
    private val activity: android.app.Activity,
    private val showPriceState: MutableState<Boolean>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val listState: app.compose.support.IndexedLazyListState,
    private val ratio: Double,
    private val maxItems: Int,
    private val variantTypeState: MutableState<product.helpers.VariantType?>,
    private val showBannerState: MutableState<Boolean>,
    private val addToCart: Function3<Modifier, androidx.compose.runtime.Composer, Int, kotlin.Unit>,
    private val onAddToCart: Function0<kotlin.Unit>,
    private val showSheetState: MutableState<Boolean>,
    private val showDetailState: MutableState<Boolean>,
    private val recentlyViewed: List<ProductUiState>,
    private val onCartUpdate: (app.delivery.CartUpdate) -> kotlin.Unit,
    private val onProductAdded: (Product, Int, Destination) -> kotlin.Unit,
    private val onProductClick: (Product) -> kotlin.Unit,
    private val onNameClick: (String) -> kotlin.Unit,
    private val onClose: Function0<kotlin.Unit>,
    private val orderWarningState: MutableState<OrderWarning?>,
    private val booleanState: MutableState<Boolean>,
    private val apdState: MutableState<APDItem?>,
    private val sheetState: MutableState<Boolean>,
    private val indexOffset: Int,
    private val indexes: List<Int>,
    private val weight: Float,
    private val textStyle: TextStyle,
    private val minWidth: Float?,
    private val maxWidth: Float?,
    private val onRetry: Function0<kotlin.Unit>,
    private val onRefresh: Function0<kotlin.Unit>,
    private val showLoadingState: MutableState<Boolean>,
    private val showErrorState: MutableState<Boolean>,
    private val bundleState: BundleStateWrapper,
    private val onBundleSelected: (GardetorBundle, GardetorItem) -> kotlin.Unit,
    private val onItemSelected: (GardetorBundle, GardetorItem) -> kotlin.Unit,
    private val onSelectionChanged: (GardetorEvent) -> kotlin.Unit,
    private val onBundleClick: (GardetorBundle) -> kotlin.Unit,
    private val onBundlesChanged: (List<GardetorBundle>) -> kotlin.Unit,
) : Lambda<kotlin.Unit>(1), Function1<IndexedLazyListScope, kotlin.Unit> {

    // Runs on each rebuild of the list; items are added in call order, so this order is the
    // on-screen order.
    override fun invoke(lazyListScope: IndexedLazyListScope) {
        if (uiState.isInProgress) {
            // The early return keeps every product section out of the list while loading, leaving
            // the loader as the only item.
            lazyListScope.item(key = "main_loader", content = ProductDetailComposables.itemLambda)
            return
        }
        // The gallery is always the first item after the loading check, and it gets uiState and
        // the image click callback.
        lazyListScope.item(content = GallerySection(uiState, onImageClick))
        // The info row gets the variant, price, banner and list state objects along with ratio and
        // maxItems.
        lazyListScope.item(
            content = ProductDetailInfoItem(
                uiState,
                showReviews,
                variantsState,
                activity,
                showPriceState,
                scope,
                listState,
                ratio,
                maxItems,
                variantTypeState,
                showBannerState,
            ),
        )
        // A null label and a blank label are both treated as no banner, so an empty string never
        // produces an empty text row.
        val banner = uiState.productUiState?.getOutOfStockLabel()?.takeIf { it.isNotBlank() }
        if (banner != null) {
            lazyListScope.item(content = ProductDetailTextItem(banner))
        }
        // The add-to-cart row has a fixed key, so the list keeps that item identified across
        // rebuilds.
        lazyListScope.item(key = "AddToCartButton", content = ProductItemContent(uiState, addToCart, onAddToCart, showSheetState, showDetailState))
        // The promo row receives recentlyViewed, while the recently viewed carousel further down
        // is fed from productItems.
        lazyListScope.item(
            content = ProductDetailPromoLambda(
                uiState,
                recentlyViewed,
                onCartUpdate,
                onProductAdded,
                onProductClick,
                onNameClick,
                onClose,
                orderWarningState,
                showPriceState,
                booleanState,
                apdState,
                sheetState,
            ),
        )
        // The reviews row appears only when showReviews is true. It gets the index, sizing and
        // retry/refresh inputs together with the loading and error flags.
        if (showReviews) {
            lazyListScope.item(
                key = "reviews_item",
                content = ReviewsSection(
                    ratio,
                    maxItems,
                    indexOffset,
                    indexes,
                    weight,
                    textStyle,
                    minWidth,
                    maxWidth,
                    onRetry,
                    onRefresh,
                    showLoadingState,
                    showErrorState,
                ),
            )
        }
        // The bundle row is added on every non-loading pass, whatever the bundle state holds.
        lazyListScope.item(
            content = BundleItemContent(
                bundleState,
                onBundleSelected,
                onItemSelected,
                onSelectionChanged,
                onBundleClick,
                onBundlesChanged,
                onProductClick,
            ),
        )
        // This row is skipped when productItems is empty, and its booleanState is showPriceState,
        // the same state the promo row receives.
        if (productItems.isNotEmpty()) {
            lazyListScope.item(
                content = RecentlyViewedItem(
                    recentlyViewed = productItems,
                    onCartUpdate = onCartUpdate,
                    onProductAdded = onProductAdded,
                    onProductClick = onProductClick,
                    onNameClick = onNameClick,
                    orderWarningState = orderWarningState,
                    booleanState = showPriceState,
                ),
            )
        }
        // The related section is added only when uiState.related has entries.
        if (uiState.related.isNotEmpty()) {
            lazyListScope.item(content = ProductDetailSection(uiState, onNameClick))
        }
        // The == true comparison treats a null productUiState or a null USP list as empty, so the
        // row is skipped in those cases.
        if (uiState.productUiState?.getUspItems()?.isNotEmpty() == true) {
            lazyListScope.item(content = ProductDetailItemLambda(uiState))
        }
    }
}
