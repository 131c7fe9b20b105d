/*
 * Hosts the shared product list screen outside its usual fragment. It collects each of the view
 * model's flows as state and maps every screen callback to the view model, to the caller's lambdas
 * or to the hosting activity. Navigation that leaves the sheet always runs onArticleClick first
 * and then asks MainTabActivity to open the destination; when the context is not that activity,
 * only the sheet closes. The offline flag comes from the connectivity observer, not from the view
 * model.
 */
package plp

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ext.collectAsStateWithLifecycle
import app.ui.plp.ProductListScreen
import app.ui.plp.ProductListViewModel
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import criteo.PlpSponsoredProductsViewModel

/**
 * A product list shown inside another screen (a sheet), over its view model: ProductListScreen
 * wired as ProductListFragment wires it. Back, opening a product and opening the catalog first
 * close the container (onArticleClick); the wish list, the scanner and the purchased products are
 * the caller's (onGoToInviteOthers, onGoToScanProduct, onGoToPurchasedProducts). No search
 * shortcuts are shown here.
 */
@Composable
fun ProductListContainer(
    modifier: Modifier = Modifier,
    viewModel: ProductListViewModel,
    onArticleClick: () -> Unit,
    onGoToInviteOthers: () -> Unit,
    onGoToScanProduct: () -> Unit,
    onGoToPurchasedProducts: () -> Unit,
) {
    val context = LocalContext.current
    // Null when the composition's context is a wrapper or another activity. The product, catalog
    // and med guide actions then only close the sheet or do nothing.
    val mainActivity = context as? MainTabActivity
    // Both are resolved from Koin during composition rather than passed in, so a Koin context must
    // be running.
    val deepLinkRouter: DeepLinkRouter = koinInject()
    val connectivityObserver: ConnectivityObserver = koinInject()
    val productListUiState by viewModel.productListStateFlow.collectAsStateWithLifecycle()
    val headerUiState by viewModel.headerStateFlow.collectAsStateWithLifecycle()
    val actionsUiState by viewModel.actionsStateFlow.collectAsStateWithLifecycle()
    val filtersUiState by viewModel.filterHandler.uiStateFlow.collectAsStateWithLifecycle()
    // These three are collected with explicit initial values (an empty set, null and an empty
    // list), which the screen shows until the first emission.
    val recentTerms by viewModel.recentTerms.collectAsStateWithLifecycle(emptySet())
    val offlineNote by viewModel.searchOfflineNoteState.collectAsStateWithLifecycle(null)
    val highlighted by viewModel.productsFlowOf.collectAsStateWithLifecycle(emptyList())
    // One-off UI events; the screen hands each one it has handled back through onProcessedUiEvent.
    val events by viewModel.viewState.collectAsStateWithLifecycle()
    val connection by connectivityObserver.connectionState.collectAsStateWithLifecycle()
    // isOffline is true only for the exact text DISCONNECTED; any other connection value counts as
    // online. Selecting a product first saves it as recent, then closes the sheet, then opens it.
    // The quantity callback passes the header's current title to updateCart. A note added for a
    // product saves its name, or empty text when it has none. Manager links go through the deep
    // link router with the activity, or null. onViewBeacon comes from a Koin view model resolved
    // during composition, scoped to the nearest ViewModelStoreOwner.
    ProductListScreen(
        modifier = modifier,
        productListUiState = productListUiState,
        headerUiState = headerUiState,
        actionsUiState = actionsUiState,
        eventsUiState = events,
        pagingDataFlow = viewModel.pagedProductsFlow,
        recentSearchTerms = recentTerms,
        offlineNoteUiState = offlineNote,
        highlightedProductsUiState = highlighted,
        showShortcuts = false,
        isOffline = connection.connectionState == "DISCONNECTED",
        onBack = onArticleClick,
        onTogglePromoQuickFilter = viewModel::setFilterActive,
        onToggleKvBrandQuickFilter = viewModel::updateFacetFilter,
        onToggleVisualization = viewModel::toggleVisualization,
        onProductSelected = { product, _ ->
            viewModel.saveRecentProduct(product)
            onArticleClick()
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
        onDrareRia = onGoToScanProduct,
        onOpenPurchasedProducts = onGoToPurchasedProducts,
        onOpenWishlist = onGoToInviteOthers,
        onOpenCatalog = {
            onArticleClick()
            mainActivity?.openNavigation()
        },
        onUpdateOfflineNoteText = viewModel::setSearchedText,
        onToggleOfflineNoteState = viewModel::saveNote,
        onSelectFilter = viewModel.filterHandler::selectFacet,
        onToggleFilterValue = viewModel.filterHandler::selectFacetValue,
        onResetFilters = viewModel.filterHandler::resetFilters,
        onResetFilter = viewModel.filterHandler::removeFacetFilter,
        onMedGuideClick = { mainActivity?.openMedGuide() },
        onAddNote = { product -> viewModel.saveNote(product.name.orEmpty()) },
        onManagerUrl = { url -> deepLinkRouter.openUrl(context as? Activity, url) },
        onViewBeacon = koinViewModel<PlpSponsoredProductsViewModel>()::onViewBeacon,
    )
}
