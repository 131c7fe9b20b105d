/*
 * Hosts the Compose product list. The list parameters are read lazily from the arguments and
 * handed to the Koin view model, whose flows are collected into state and passed, together with
 * callbacks, into ProductListScreen. Cart, filter, search, note and wishlist actions go straight
 * to the view model. Product detail, scanner, med guide and other lists open through the hosting
 * MainTabActivity, while a search redirect URL or a tapped link opens through the DeepLinkRouter.
 * Sponsored product view beacons go to a second view model.
 */
package nl.brisavio.customer.app.ui.plp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.ext.collectAsStateWithLifecycle
import app.ui.plp.ProductListParams
import app.ui.plp.ProductListScreen
import app.ui.plp.ProductListViewModel
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import criteo.PlpSponsoredProductsViewModel

/**
 * Product list (category, brand, promotion, search, purchased products) in Compose. The list to
 * show comes in the arguments as [ProductListParams]; see [createArgs].
 */
class ProductListFragment : BaseFragment() {

    /**
     * Lazy because the arguments are only read once the fragment is in use. requireNotNull throws
     * if the bundle lacks ARG_PARAMS, so the fragment must be built through createArgs or
     * newInstance.
     */
    private val params: ProductListParams by lazy {
        requireNotNull(BundleCompat.getParcelable(requireArguments(), ARG_PARAMS, ProductListParams::class.java))
    }

    /**
     * params reaches the view model factory through parametersOf, so it is first read when the
     * view model is first used.
     */
    private val viewModel: ProductListViewModel by viewModel<ProductListViewModel> { parametersOf(params) }
    private val sponsoredViewModel: PlpSponsoredProductsViewModel by viewModel()

    private val deepLinkRouter: DeepLinkRouter by inject()

    private val connectivityObserver: ConnectivityObserver by inject()

    /**
     * Null outside MainTabActivity; the callbacks that go through it then do nothing.
     */
    private val mainActivity: MainTabActivity?
        get() = activity as? MainTabActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition with the view tree's lifecycle, so the composition follows
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val productListUiState by viewModel.productListStateFlow.collectAsStateWithLifecycle()
                val headerUiState by viewModel.headerStateFlow.collectAsStateWithLifecycle()
                val actionsUiState by viewModel.actionsStateFlow.collectAsStateWithLifecycle()
                val filtersUiState by viewModel.filterHandler.uiStateFlow.collectAsStateWithLifecycle()
                // Flows given a starting value here (empty set, null, empty list) show that value
                // until they first emit.
                val recentTerms by viewModel.recentTerms.collectAsStateWithLifecycle(emptySet())
                val offlineNote by viewModel.searchOfflineNoteState.collectAsStateWithLifecycle(null)
                val highlighted by viewModel.productsFlowOf.collectAsStateWithLifecycle(emptyList())
                val events by viewModel.viewState.collectAsStateWithLifecycle()
                val connection by connectivityObserver.connectionState.collectAsStateWithLifecycle()
                // A search whose keyword has a page of its own (the search's redirect) opens that page.
                LaunchedEffect(productListUiState.webViewUrl) {
                    // Keyed on the URL, so the effect reruns only when the URL changes. A null URL
                    // does nothing, and the same URL twice in a row opens only once.
                    productListUiState.webViewUrl?.let { url ->
                        viewModel.hideMultiplePromos()
                        deepLinkRouter.openUrl(activity, url)
                    }
                }
                // The search shortcuts show only for the SEARCH list type, and offline means the
                // connection state string equals DISCONNECTED exactly. Selecting a product saves
                // it as recent before opening it. A cart change is sent with the header title read
                // at the time of the tap. onDrareRia opens the scanner. The wishlist and catalog
                // open through this fragment's own navigation controller, while purchased products
                // open as a new list through the activity.
                ProductListScreen(
                    productListUiState = productListUiState,
                    headerUiState = headerUiState,
                    actionsUiState = actionsUiState,
                    eventsUiState = events,
                    pagingDataFlow = viewModel.pagedProductsFlow,
                    recentSearchTerms = recentTerms,
                    offlineNoteUiState = offlineNote,
                    highlightedProductsUiState = highlighted,
                    showShortcuts = params.plpType == PLPType.SEARCH,
                    isOffline = connection.connectionState == "DISCONNECTED",
                    onBack = { mainActivity?.handleBack() },
                    onTogglePromoQuickFilter = viewModel::setFilterActive,
                    onToggleKvBrandQuickFilter = viewModel::updateFacetFilter,
                    onToggleVisualization = viewModel::toggleVisualization,
                    onProductSelected = { product, _ ->
                        viewModel.saveRecentProduct(product)
                        mainActivity?.openProductDetail(product)
                    },
                    onSortingSelected = viewModel::changeSorting,
                    onToggleWishlist = viewModel::toggleWishlist,
                    onProductQuantityUpdated = { update -> viewModel.updateCart(update, headerUiState.title) },
                    filtersUiState = filtersUiState,
                    onSubmitFilters = viewModel::refreshSearchParams,
                    onProcessedUiEvent = viewModel::onProcessedUiEvent,
                    onSearchQuery = { text -> viewModel.applySearchTerm(text) },
                    onSaveRecent = viewModel::saveRecentTerm,
                    onDeleteRecentTerms = viewModel::deleteRecentTerms,
                    onDrareRia = { mainActivity?.openScanner() },
                    onOpenPurchasedProducts = {
                        mainActivity?.openProductList(ProductListParams(plpType = PLPType.PURCHASED_PRODUCTS))
                    },
                    onOpenWishlist = { findNavController().navigate(R.id.favorites_destination) },
                    onOpenCatalog = { findNavController().navigate(R.id.catalog_destination) },
                    onUpdateOfflineNoteText = viewModel::setSearchedText,
                    onToggleOfflineNoteState = viewModel::saveNote,
                    onSelectFilter = viewModel.filterHandler::selectFacet,
                    onToggleFilterValue = viewModel.filterHandler::selectFacetValue,
                    onResetFilters = viewModel.filterHandler::resetFilters,
                    onResetFilter = viewModel.filterHandler::removeFacetFilter,
                    onMedGuideClick = { mainActivity?.openMedGuide() },
                    onAddNote = { product -> viewModel.saveNote(product.name.orEmpty()) },
                    onManagerUrl = { url -> deepLinkRouter.openUrl(activity, url) },
                    onViewBeacon = sponsoredViewModel::onViewBeacon,
                )
            }
        }

    companion object {
        /**
         * Bundle key shared by createArgs and the lazy params reader.
         */
        private const val ARG_PARAMS = "productListParams"

        /** Navigation arguments for [ProductListFragment] showing the list [params] describes. */
        fun createArgs(params: ProductListParams): Bundle = bundleOf(ARG_PARAMS to params)

        /**
         * For fragment transactions outside the navigation graph; it sets the same arguments that
         * createArgs builds.
         */
        fun newInstance(params: ProductListParams): ProductListFragment =
            ProductListFragment().apply { arguments = createArgs(params) }
    }
}
