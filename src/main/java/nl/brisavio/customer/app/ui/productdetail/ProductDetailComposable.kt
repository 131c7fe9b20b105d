/*
 * Renders the product detail screen from a set of Compose state holders and the hosting fragment.
 * Each call to invoke renders the content lambda, starts two side effects keyed on the current
 * detail state (view tracking and a Criteo placement request), then reads every state, derives
 * review figures and builds callback objects. All of these are handed to ProductDetailScreen. The
 * selection and page-index holders are shared with the screen, which writes them back through the
 * callbacks, and the loading flag is shared with ProductViewTrackingCoroutine through the
 * companion accessors.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.fragment.findNavController
import app.ext.navigateWithOptions
import com.gartetra.asw.consumer2.network.model.product.StockLevelStatus
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import app.delivery.Destination
import app.ui.productdetail.ProductDetailUiState
import app.ui.productdetail.ProductImagePage
import app.ui.productdetail.ProductVariantsUiState
import app.ui.productdetail.ReviewsUiState
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.enrollment.BecomeMemberFragment
import app.product.ProductUiState
import app.gardetor.GardetorUseCase
import base.BaseViewModel
import kotlin.math.roundToInt

/**
 * The read-only State holders are only read here, while selectedItem, storedItem and indexState
 * are also written by the Gardetor and page-swipe callbacks built in invoke.
 */
class ProductDetailComposable(
    private val uiState: State<ProductDetailUiState>,
    private val fragment: ProductDetailFragment,
    private val selectedItem: MutableState<Pair<GardetorBundle, GardetorItem>?>,
    private val alternativesState: State<GardetorUseCase.AlternativesState>,
    private val storedItem: MutableState<Pair<GardetorBundle, GardetorItem>?>,
    private val loggedInState: State<BaseViewModel.ViewState>,
    private val loyaltyState: State<BaseViewModel.ViewState>,
    private val variantsState: State<ProductVariantsUiState>,
    private val reviewsState: State<ReviewsUiState?>,
    private val checkoutTypes: State<List<ProductUiState>>,
    private val sectionState: State<ProductReviewsViewModel.ReviewsDetailsUiState>,
    private val secondaryCheckoutTypes: State<List<ProductUiState>>,
    private val bundleStateWrapper: State<GardetorUseCase.BundleStateWrapper>,
    private val indexState: MutableState<Int?>
) {

    @Composable
    operator fun invoke() {
        // Remembered so the flag survives recomposition; it is recreated only when this composable
        // re-enters composition.
        val isLoading = remember { mutableStateOf(false) }

        // Runs on every recomposition and receives the same selection holders that
        // onGardetorBundleClick and onGardetorBundleSelected write below.
        ProductDetailContentLambda(selectedItem, alternativesState, fragment, storedItem).renderContent()

        // Both effects are keyed on uiState.value, so each one relaunches whenever the detail
        // state is replaced.
        StartProductViewTracking(uiState, isLoading)
        SubmitCriteoProductDetailReport(fragment, uiState)

        // Reading through the delegates subscribes this composable, so any change to these holders
        // recomposes invoke.
        val isLoggedIn by loggedInState
        val loyaltyLoadState by loyaltyState
        val variantsUiState by variantsState
        val reviewsUiState by reviewsState
        val hasReview = reviewsUiState?.hasReview == true
        // With no review state, the screen gets zero for the rating and the count, an empty
        // histogram and null for price ratio and ease of use.
        val averageReviewRating = reviewsUiState?.averageReviewRating?.toDouble() ?: 0.0
        val totalReviewCount = reviewsUiState?.totalReviewCount ?: 0
        // The recommendation fraction is scaled to a whole percentage, for example 0.874 becomes
        // 87.4 and then 87, and 0.875 becomes 87.5 and rounds up to 88.
        val recommendationPercentage = reviewsUiState?.let { (it.recommendation * 100).roundToInt() } ?: 0
        val ratingHistogram = reviewsUiState?.ratingHistogram ?: emptyList()
        val priceRatio = reviewsUiState?.priceRatio
        val easeOfUse = reviewsUiState?.easeOfUse
        val checkoutTypes by checkoutTypes
        val detailViewModel = ProductDetailFragment.detailViewModelOf(fragment)
        val bundleFlow = detailViewModel.pagingData
        // These six values are read straight from sectionState.value and handed to the screen
        // positionally under these local names; each read still registers the holder, so a change
        // in review details recomposes.
        val selectedIndex = sectionState.value.totalReviews
        val sectionTitle = sectionState.value.currentSearchTerm
        val sizes = sectionState.value.upvotedReviews
        val colors = sectionState.value.downvotedReviews
        val labels = sectionState.value.reportedReviews
        val sortOrder = sectionState.value.currentReviewSorting
        val secondaryCheckoutTypes by secondaryCheckoutTypes
        val bundleStateWrapper by bundleStateWrapper
        // These handler objects are built anew on every recomposition rather than remembered.
        val onGardetorNavigation = GardetorActionReference(fragment.productViewModel.gardetorUseCase)
        val onAddToCart = AddToCartBundleReference(fragment.productViewModel)
        val onImpressionTracking = ImpressionTrackingReference(fragment.productViewModel)
        val onNavigateToCart = CartQuantityReference(fragment.productViewModel)
        val onImportAction = CartBundleCallback(fragment, uiState)
        val onBack = NavigateBackAction(fragment)
        val onFavorite = ProductDetailEventForwarder(fragment)
        val onShare = ProductCodeForwarder(fragment)
        val onDescription = ProductCodeSelectionAction(fragment, uiState)
        val onSpecification = ProductTextHandler(fragment)
        val onVariantSelected = ProductRefreshAction(fragment)
        val onMarkReviewHelpful = ReviewHelpfulHandler(fragment)
        val onMarkReviewUnhelpful = ReviewUnhelpfulHandler(fragment)
        val onReportReviewAbuse = ReviewReportHandler(fragment)
        val onRetry = ProductDetailRetryAction(fragment)
        val onWriteReviewClick = WriteReviewPlaceholderAction
        val onEnergyLabelClick = ProductSelectionHandler(fragment)
        val onShareClick = ShareProductAction(fragment)
        val onQuestionClick = ProductPresenterUpdateAction(fragment, uiState)
        val onReviewSeeMoreClick = ProductNavigationHandler(fragment)
        val onGetPriceClick = ProductMessageHandler(fragment)
        val onOpenSustainabilityOverview = MainTabProductAction(fragment, uiState)
        val onOpenSustainabilityProduct = ProductCodeUpdateAction(fragment, uiState)
        val onNavigateToProfile = RegistrationNavigationAction(fragment)
        // Navigates to a fixed destination id with no arguments.
        val onLoginClick = {
            fragment.findNavController().navigateWithOptions(2131296806)
        }
        // Opens the destination with enrollment arguments built for the PDP destination.
        val onRegisterClick = {
            fragment.findNavController().navigateWithOptions(
                2131296444,
                BecomeMemberFragment.createArguments(Destination.PdpDestination)
            )
        }
        // Records the tapped pair, then loads alternatives without the item's own variant code,
        // for example alternatives A, B and C with variant code B load only A and C, and every
        // duplicate of that code is dropped too.
        val onGardetorBundleClick = { bundle: GardetorBundle, item: GardetorItem ->
            selectedItem.value = bundle to item
            fragment.productViewModel.gardetorUseCase.loadAlternatives(
                item.alternatives.filter { it != item.product.variantCode }
            )
        }
        // Unlike a click, a selection only stores the pair and triggers no loading.
        val onGardetorBundleSelected = { bundle: GardetorBundle, item: GardetorItem ->
            storedItem.value = bundle to item
        }
        // Keeps the index of the page the user swiped to, so it outlives this recomposition.
        val onPageSwiped: (ProductImagePage) -> Unit = { indexState.value = it.index }
        // Arguments are positional, so their order must match ProductDetailScreen's parameter
        // list, and reordering values of the same type would swap them without any compile error.
        ProductDetailScreen(
            isLoggedIn,
            loyaltyLoadState,
            uiState.value,
            variantsUiState,
            hasReview,
            averageReviewRating,
            totalReviewCount,
            recommendationPercentage,
            ratingHistogram,
            priceRatio,
            easeOfUse,
            checkoutTypes,
            onImportAction,
            bundleFlow,
            selectedIndex,
            sectionTitle,
            sizes,
            colors,
            labels,
            sortOrder,
            secondaryCheckoutTypes,
            onBack,
            onNavigateToCart,
            onFavorite,
            onShare,
            onDescription,
            onSpecification,
            onVariantSelected,
            onMarkReviewHelpful,
            onMarkReviewUnhelpful,
            onReportReviewAbuse,
            onRetry,
            onWriteReviewClick,
            onEnergyLabelClick,
            onShareClick,
            onQuestionClick,
            onReviewSeeMoreClick,
            onGetPriceClick,
            onOpenSustainabilityOverview,
            onOpenSustainabilityProduct,
            onNavigateToProfile,
            onLoginClick,
            onRegisterClick,
            bundleStateWrapper,
            onGardetorBundleClick,
            onGardetorBundleSelected,
            onAddToCart,
            onImpressionTracking,
            onGardetorNavigation,
            onPageSwiped
        )
    }

    @Composable
    private fun StartProductViewTracking(
        uiState: State<ProductDetailUiState>,
        isLoading: MutableState<Boolean>
    ) {
        // Keyed on the holder object, not its value, so one tracking object is reused while the
        // same uiState holder is passed in.
        val trackingCoroutine = remember(uiState) { ProductViewTrackingCoroutine(uiState, isLoading) }
        // A change in the detail state cancels the running track call and starts a new one on the
        // same object.
        LaunchedEffect(uiState.value, trackingCoroutine) { trackingCoroutine.track() }
    }

    @Composable
    private fun SubmitCriteoProductDetailReport(fragment: ProductDetailFragment, uiState: State<ProductDetailUiState>) {
        // Remembered, so once it is true, later detail states skip the request until this
        // composable leaves composition.
        val isSubmitting = remember { mutableStateOf(false) }
        LaunchedEffect(uiState.value) {
            val productUiState = uiState.value.productUiState
            val product = productUiState?.product
            // Placements are requested at most once, after the product has loaded.
            if (!isSubmitting.value && product != null && KVApp.instance.get().isActive) {
                // If the app is not active, nothing is sent, and the request is tried again on the
                // next detail-state change.
                val criteo = fragment.criteo
                val stockLevelStatus = product.stock?.stockLevelStatus
                // Only the two statuses named here count as out of stock, so a product with no
                // stock data or a null status is reported as in stock.
                val inStock = stockLevelStatus != StockLevelStatus.OUT_OF_STOCK &&
                    stockLevelStatus != StockLevelStatus.NO_INFO
                // A product without a code is still reported, with an empty id.
                val productId = product.code.orEmpty()
                val price = product.price
                // The retail price prefers the old price, for example old 49.99 and current 39.99
                // give retail 49.99 and discount 39.99; without an old price both are 39.99, and
                // without a price both are 0.0.
                val retailPrice = price?.oldValue ?: price?.value ?: 0.0
                val discountPrice = price?.value ?: 0.0
                // Sends 1 for in stock and 0 otherwise, then the id, a null third argument, the
                // retail price and, by name, the discounted price.
                criteo.fetchProductDetailPlacements(
                    if (inStock) 1 else 0,
                    productId,
                    null,
                    retailPrice,
                    price = discountPrice
                )
                // Set after the call, so the flag marks a request that has actually been made.
                isSubmitting.value = true
            }
        }
    }

    companion object {
        // Accessors for the tracking flag, as ProductViewTrackingCoroutine calls them.
        internal fun isLoadingFlag(flag: MutableState<Boolean>) = flag.value
        internal fun setFlag(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }
    }
}
