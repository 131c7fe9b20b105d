/*
 * Renders the product list page and the search page built on it, choosing one full-screen state
 * from the header state and the paging load state. `ProductListScreen` wraps everything in a
 * scaffold, picks the top bar from the page type, and then shows one of four states: the search
 * start page, a loading view, an empty or offline view, or the paged product list. `ProductsList`
 * turns the paged items into rows or grid rows and stacks them under the header, the highlighted
 * products, the action bar and the notes. Each product cell (`ProductListEntryScreen`) tracks its
 * own visibility to report sponsored view beacons. Local Compose state (the scroll flag, the
 * toasts and which bottom sheet is open) stays in these composables; every other change goes out
 * through the callbacks.
 */
package app.ui.plp

import app.criteo.CriteoBeacon
import analytics.pages.PageType2
import app.analytics.FirebaseTracker
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.plp.ProductListViewModel.SearchOfflineNoteState as OfflineNoteUiState
import app.ui.plp.ProductListViewModel.ProductListActionsUiState
import app.ui.plp.ProductListViewModel.ProductListHeaderUiState
import app.ui.plp.ProductListViewModel.ProductListUiState
import com.gartetra.asw.consumer2.network.model.product.Facet
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.Value
import com.gartetra.criteo.model.CriteoPlacementDetail
import app.delivery.CartUpdate as ProductQuantityUpdate
import app.delivery.QuantityUpdate as QuantityChange
import app.delivery.OrderWarning as UiMessage
import app.delivery.orderWarningText
import app.ui.common.KVButton
import app.ui.common.KVLoading as KVLoadingIndicator
import app.ui.common.KVScaffold
import components.KVTopBar
import app.ui.common.ErrorToast as MessageToast
import app.ui.common.productGridEntryState as ProductGridItem
import app.ui.common.ProductListEntry as ProductListRow
import app.ui.common.QuickLinksContainer as PurchasesShortcuts
import components.RawAnimation
import app.ui.common.ConfirmationToast as ResourceToast
import app.ui.common.TooltipModel
import app.ui.common.OfflineModeBanner
import app.ui.common.searchBar
import app.ui.banner.MedGuideBanner
import components.borderBottom
import components.borderEnd
import base.BaseViewModel.ViewState as EventsUiState
import base.BaseViewModel.UiMessage as UiEvent
import plp.filter.ProductFiltersUiState as FiltersUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.tracking.PromotionTracking.toItemListId as productSourceOf
import app.compose.support.trackVisibility
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.model.ProductListSorting
import app.product.ProductUiState as ProductListItem
import app.compose.singletons.ProductListFilterSheet as FiltersBottomSheet
import app.compose.singletons.ProductListMedicalWarningBottomSheet as ProductQuantityDialog
import app.compose.singletons.ProductListSortBottomSheet as SortingBottomSheet
import app.navigation.Destination as ProductSource
import ui.theme.ColorPalette.background as ColorBackground
import ui.theme.ColorPalette.buttonBackground as ColorButtonBackground
import ui.theme.ColorPalette.buttonBorder as ColorButtonBorder
import ui.theme.ColorPalette.iconTint as ColorIcon
import ui.theme.ColorPalette.textColor as ColorText
import ui.theme.IconSets.primaryIcons as KVFontFamily
import zj.ProductGridSpan as ProductVisualization

/**
 * Full-screen loading view used while the first page loads and the header asks for the animated
 * loader. The two equal-weight spacers split the free height, which centres the animation and both
 * texts vertically.
 */
@Composable
private fun PurchasedProductsLoader() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Pairs with the spacer at the bottom, so the content block sits in the middle of the
        // screen whatever its height.
        Spacer(modifier = Modifier.weight(1f))
        // The animation takes a quarter of the column's height, so it scales with the screen
        // instead of using a fixed size.
        RawAnimation(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.25f)
                .padding(16.dp),
            animationRes = 2131886083,
        )
        Text(
            text = stringResource(2131953216),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 32.dp, bottom = 8.dp),
            style = TextStyle(
                color = ColorText,
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                fontFamily = KVFontFamily,
                lineHeight = 30.sp,
            ),
        )
        Text(
            text = stringResource(2131953215),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                color = ColorText,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = KVFontFamily,
                lineHeight = 20.sp,
            ),
        )
        // Must keep the same weight as the top spacer; any other value shifts the centred block up
        // or down.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Start page of the search flow, shown while the search text is blank: an optional offline note,
 * the recent search terms, the shortcuts and an offline banner, all in one scrolling list spaced
 * 16dp apart.
 */
@Composable
private fun SearchScreen(
    modifier: Modifier = Modifier,
    isOffline: Boolean = false,
    recentSearchTerms: Set<String>,
    offlineNoteUiState: OfflineNoteUiState?,
    onDeleteRecentTerms: () -> Unit,
    onSearchQuery: (String) -> Unit,
    showShortcuts: Boolean,
    onOpenPurchasedProducts: () -> Unit,
    onOpenWishlist: () -> Unit,
    onToggleOfflineNoteState: (String) -> Unit,
    onClearFocus: () -> Unit,
) {
    // Keyed on Unit, so the screen view is logged once each time this page enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.SearchPage("Search page"))
    }

    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            // A blank note counts as no note; for example a text of "   " becomes null here and no
            // card is shown.
            val noteText = offlineNoteUiState?.text?.takeUnless { it.isBlank() }
            // Toggling the note also clears focus, which closes the keyboard opened by the search
            // bar. Closing only reports the toggle and leaves focus where it is.
            if (offlineNoteUiState != null && noteText != null) {
                OfflineNoteCard(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = noteText,
                    isChecked = offlineNoteUiState.isChecked,
                    onToggle = {
                        onToggleOfflineNoteState(noteText)
                        onClearFocus()
                    },
                    onClose = { onToggleOfflineNoteState(noteText) },
                )
            }
        }

        // An empty set adds neither the header nor any rows, so the delete action is only offered
        // when there is something to delete.
        recentSearchTerms.takeUnless { it.isEmpty() }?.let { terms ->
            item {
                RecentSearchesHeader(onDelete = onDeleteRecentTerms)
            }
            // A Set has no index, so `elementAt` walks the set's iteration order to reach each
            // position; the terms appear in that order. Tapping a term sends it straight to the
            // search callback.
            items(terms.size) { index ->
                RecentSearchTerm(term = terms.elementAt(index), onClick = onSearchQuery)
            }
        }

        // Shortcuts to purchased products and the wishlist, controlled by the caller.
        if (showShortcuts) {
            item {
                PurchasesShortcuts(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    onOpenPurchasedProducts = onOpenPurchasedProducts,
                    onOpenWishlist = onOpenWishlist,
                )
            }
        }

        // The offline banner is always the last entry, below the recent terms and the shortcuts.
        if (isOffline) {
            item { OfflineModeBanner() }
        }
    }
}

/**
 * Shown when a finished load returned no products while online. Purchased-product pages get a
 * scrolling empty state that links to the catalog; every other page type gets a fixed column with
 * the offline note, a picture, two lines of text and the optional shortcuts.
 */
@Composable
private fun ProductListEmptyScreen(
    modifier: Modifier = Modifier,
    headerUiState: ProductListHeaderUiState,
    showShortcuts: Boolean,
    offlineNoteUiState: OfflineNoteUiState?,
    onOpenPurchasedProducts: () -> Unit,
    onOpenWishlist: () -> Unit,
    onToggleOfflineNoteState: (String) -> Unit,
    onClearFocus: () -> Unit,
    onOpenCatalog: () -> Unit,
) {
    val type = headerUiState.plpType
    // A null page type falls through to the generic empty state.
    if (type != null && type.isPurchasedProduct()) {
        // This branch needs a LazyColumn because `ProductListHeader` only adds items to a
        // LazyListScope.
        LazyColumn(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keeps the title, subtitle and promo block above the empty message, so the page still
            // shows what was being listed.
            ProductListHeader(headerUiState)
            item { EmptyPurchasedProductsImage() }
            item { EmptyPurchasedProductsMessage() }
            item { OpenCatalogButton(onClick = onOpenCatalog) }
        }
    } else {
        // A plain Column does not scroll, so on short screens the lower content can be cut off.
        Column(modifier = modifier) {
            // Same rule as on the search page: the note card appears only for a non-null state
            // with non-blank text.
            val offlineNoteText = offlineNoteUiState?.text?.takeUnless { it.isBlank() }
            if (offlineNoteUiState != null && offlineNoteText != null) {
                OfflineNoteCard(
                    modifier = Modifier.padding(16.dp),
                    text = offlineNoteText,
                    isChecked = offlineNoteUiState.isChecked,
                    onToggle = {
                        onToggleOfflineNoteState(offlineNoteText)
                        onClearFocus()
                    },
                    onClose = { onToggleOfflineNoteState(offlineNoteText) },
                )
            }
            Image(
                painter = painterResource(2131165815),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Text(
                text = stringResource(2131953300),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 32.dp, bottom = 8.dp),
                style = TextStyle(
                    color = ColorText,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = KVFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                ),
            )
            Text(
                text = stringResource(2131953299),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    color = ColorText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = KVFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                ),
            )
            // Shortcuts sit below the empty message, with vertical padding only, so they span the
            // full width.
            if (showShortcuts) {
                PurchasesShortcuts(
                    modifier = Modifier.padding(vertical = 16.dp),
                    onOpenPurchasedProducts = onOpenPurchasedProducts,
                    onOpenWishlist = onOpenWishlist,
                )
            }
        }
    }
}


/**
 * One product cell that switches between a full-width row and a grid tile based on the
 * visualization's items per row. It also reports a sponsored view beacon while at least half of
 * the cell is visible. `isSelected` controls the cart controls or top bar; `isChecked` only
 * affects the grid tile's extra promotion.
 */
@Composable
private fun ProductListEntryScreen(
    modifier: Modifier = Modifier,
    item: ProductListItem,
    isChecked: Boolean,
    isSelected: Boolean,
    visualization: ProductVisualization,
    criteoBeacon: CriteoBeacon? = null,
    onToggle: () -> Unit,
    onItemUpdated: (QuantityChange) -> Unit,
    onShowMessage: (UiMessage) -> Unit,
    onToggleAction: () -> Unit,
    onViewBeacon: (CriteoPlacementDetail, String) -> Unit,
    onItemClick: () -> Unit,
    onAddNote: () -> Unit,
    onManagerUrl: (String) -> Unit,
) {
    // Updated by `trackVisibility` with a threshold of 50; changes of this value restart the
    // effect below.
    var isVisible by remember { mutableStateOf(false) }
    // Parent job for the pending beacon report. Launching with it as context makes the report its
    // child, so cancelling this job cancels the report.
    var beaconJob by remember { mutableStateOf<Job>(Job()) }
    val coroutineScope = rememberCoroutineScope()

    // Sponsored items report their view beacon while visible; leaving view cancels a pending report
    LaunchedEffect(isVisible) {
        if (item.isSponsored) {
            if (isVisible) {
                // Launching in the remembered scope with `beaconJob` in the context gives the
                // report `beaconJob` as its parent, not the effect. A later effect restart
                // therefore does not cancel it; only the `cancel` below does. A missing beacon
                // makes the coroutine do nothing.
                coroutineScope.launch(beaconJob) {
                    criteoBeacon?.let { onViewBeacon(it.placementDetail, it.viewBeaconUrl) }
                }
            } else {
                // Applies only to sponsored items; for other items visibility changes do nothing.
                beaconJob.cancel()
                // A cancelled job cannot parent new coroutines. It is swapped for a fresh one so
                // the next time the cell becomes visible the report launches again.
                beaconJob = Job()
            }
        }
    }

    // An items-per-row count of 1 means list mode; any other count uses the grid tile. The row and
    // the tile take differently shaped cart callbacks.
    if (visualization.itemRowCount == 1) {
        // The bottom and end borders of adjacent cells meet to draw the grey grid lines between
        // products. The row's cart callback passes only the `quantityUpdate` part of the event
        // upward.
        ProductListRow(
            modifier = modifier
                .borderBottom(1.dp, Color(0xFFDBDBDB))
                .borderEnd(1.dp, Color(0xFFDBDBDB))
                .trackVisibility(threshold = 50) { isVisible = it },
            productUiState = item,
            showTopBar = isSelected,
            onOpen = onToggle,
            onUpdateCart = { onItemUpdated(it.quantityUpdate) },
            onToggleWishlist = onToggleAction,
            onQuantityWarning = onShowMessage,
            onFastlaneInfoClick = onItemClick,
            onAddNote = onAddNote,
            onClickUrl = onManagerUrl,
        )
    } else {
        // Same borders and visibility tracking as the row, so beacon reporting works the same in
        // both layouts. The tile forwards its quantity change as is.
        ProductGridItem(
            modifier = modifier
                .borderBottom(1.dp, Color(0xFFDBDBDB))
                .borderEnd(1.dp, Color(0xFFDBDBDB))
                .trackVisibility(threshold = 50) { isVisible = it },
            productUiState = item,
            showExtraPromotion = isChecked,
            cartButtonsOption = isSelected,
            wishlistEnabled = true,
            onOpen = onToggle,
            onUpdateCart = onItemUpdated,
            onToggleWishlist = onToggleAction,
            onQuantityWarning = onShowMessage,
            onFastlaneInfoClick = onItemClick,
            onAddNote = onAddNote,
            onClickUrl = onManagerUrl,
        )
    }
}

/**
 * Entry point of the page. It collects the paging flow, owns the local scroll, error and
 * note-added state, and picks exactly one content state in this order: search start page,
 * first-load indicator, offline view, empty view, product list. The overlay shows at most three
 * toasts at once: the first queued order warning from `eventsUiState`, a warning raised locally by
 * a product cell, and the note-added confirmation. Dismissing the queued warning calls
 * `onProcessedUiEvent`, which lets the next event reach the front.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun ProductListScreen(
    modifier: Modifier = Modifier,
    productListUiState: ProductListUiState,
    headerUiState: ProductListHeaderUiState,
    actionsUiState: ProductListActionsUiState,
    eventsUiState: EventsUiState,
    pagingDataFlow: Flow<PagingData<ProductListItem>>,
    recentSearchTerms: Set<String>,
    offlineNoteUiState: OfflineNoteUiState?,
    highlightedProductsUiState: List<ProductListItem>,
    showShortcuts: Boolean,
    isOffline: Boolean,
    onBack: () -> Unit,
    onTogglePromoQuickFilter: (Boolean) -> Unit,
    onToggleKvBrandQuickFilter: (Boolean, List<Value>) -> Unit,
    onToggleVisualization: () -> Unit,
    onProductSelected: (Product, Boolean) -> Unit,
    onSortingSelected: (ProductListSorting) -> Unit,
    onToggleWishlist: (Product, Int, ProductSource, Boolean, ProductVisualization) -> Unit,
    onProductQuantityUpdated: (ProductQuantityUpdate) -> Unit,
    filtersUiState: FiltersUiState,
    onSubmitFilters: () -> Unit,
    onProcessedUiEvent: (UiEvent) -> Unit,
    onSearchQuery: (String) -> Unit,
    onSaveRecent: (String) -> Unit,
    onDeleteRecentTerms: () -> Unit,
    onDrareRia: () -> Unit,
    onOpenPurchasedProducts: () -> Unit,
    onOpenWishlist: () -> Unit,
    onOpenCatalog: () -> Unit,
    onUpdateOfflineNoteText: (String) -> Unit,
    onToggleOfflineNoteState: (String) -> Unit,
    onSelectFilter: (Facet?) -> Unit,
    onToggleFilterValue: (Value, Facet) -> Unit,
    onResetFilters: () -> Unit,
    onResetFilter: (Facet) -> Unit,
    onMedGuideClick: () -> Unit,
    onAddNote: (Product) -> Unit,
    onManagerUrl: (String) -> Unit,
    onViewBeacon: (CriteoPlacementDetail, String) -> Unit,
) {
    // Collected here once and passed down, so the content states and the product list read the
    // same paging state and load status.
    val lazyPagingItems = pagingDataFlow.collectAsLazyPagingItems()
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarMessage = stringResource(2131953162)
    val snackbarAction = stringResource(2131953161)
    // Holds warnings from product cells; the overlay toast shows it while non-null and sets it
    // back to null on dismiss.
    var errorMessage by remember { mutableStateOf<UiMessage?>(null) }

    // Set by `ProductsList` once the first visible item is past index 0. It adds the search bar
    // shadow and hides the header banner on other pages.
    var isListScrolled by remember { mutableStateOf(false) }
    // Set when a note is added from a product, cleared when the confirmation toast is dismissed.
    var showNoteAddedMessage by remember { mutableStateOf(false) }
    // Only the refresh load counts, so appending later pages does not show the pull-to-refresh
    // indicator; pulling calls `refresh()` on the paging items.
    val isRefreshing = lazyPagingItems.loadState.refresh == LoadState.Loading

    KVScaffold(
        modifier = modifier,
        topBar = {
            if (headerUiState.plpType == PLPType.SEARCH) {
                // Search pages show an editable search bar in the top bar. Submitting first stores
                // the query as a recent term and then runs the search, so the term is saved even
                // if the search leads elsewhere.
                KVTopBar(
                    centerTitle = false,
                    title = {
                        searchBar(
                            query = headerUiState.searchedText.orEmpty(),
                            enabled = true,
                            onActionClick = onDrareRia,
                            onQueryChange = onUpdateOfflineNoteText,
                            onSubmit = { query ->
                                onSaveRecent(query)
                                onSearchQuery(query)
                            },
                        )
                    },
                    showShadow = isListScrolled,
                    onBack = onBack,
                )
            } else {
                // Keyed on the header state, so the lambda is only rebuilt when the header
                // changes, not on each scroll-driven recomposition of the top bar.
                val topBarContent: @Composable (Modifier) -> Unit = remember(headerUiState) {
                    { contentModifier ->
                        ProductListTopBar(
                            modifier = contentModifier,
                            headerUiState = headerUiState,
                            onBack = onBack,
                        )
                    }
                }
                // The header's own nav bar colour wins; without one the page background colour is
                // used.
                Box(
                    modifier = Modifier.background(headerUiState.navBarColor ?: ColorBackground),
                ) {
                    // The shared transition layout wraps both the top bar and the banner whose
                    // visibility animates below.
                    SharedTransitionLayout {
                        Column {
                            topBarContent(Modifier.fillMaxWidth())
                            // The banner collapses as soon as the list leaves its first item and
                            // returns at the top; for example a first visible index of 3 hides it,
                            // and 0 shows it again.
                            AnimatedVisibility(visible = !isListScrolled) {
                                ProductListHeaderBanner(headerUiState = headerUiState)
                            }
                        }
                    }
                }
            }
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { data -> Snackbar(snackbarData = data) },
            )
        },
        containerColor = ColorBackground,
        isRefreshing = isRefreshing,
        onRefresh = { lazyPagingItems.refresh() },
        overlay = {
            val messageEvent = eventsUiState.items.firstOrNull() as? UiEvent.OrderWarning
            val eventMessage = messageEvent?.warning
            MessageToast(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(),
                text = eventMessage?.let { orderWarningText(it) },
                visible = messageEvent?.warning != null,
                onDismiss = { messageEvent?.let { onProcessedUiEvent(it) } },
            )
            MessageToast(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(),
                text = errorMessage?.let { orderWarningText(it) },
                visible = errorMessage != null,
                onDismiss = { errorMessage = null },
            )
            ResourceToast(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(),
                visible = showNoteAddedMessage,
                message = 2131953197,
                onDismiss = { showNoteAddedMessage = false },
            )
        },
    ) { onTooltip ->
        val focusManager = LocalFocusManager.current
        // A search page with null or blank text, for example "" or "  ", shows the start page
        // instead of results, whatever the paging state. Searching from there also clears focus to
        // close the keyboard.
        if (headerUiState.plpType == PLPType.SEARCH && headerUiState.searchedText.isNullOrBlank()) {
            SearchScreen(
                modifier = Modifier.fillMaxSize(),
                isOffline = isOffline,
                recentSearchTerms = recentSearchTerms,
                offlineNoteUiState = offlineNoteUiState,
                onDeleteRecentTerms = onDeleteRecentTerms,
                onSearchQuery = { query ->
                    onSearchQuery(query)
                    focusManager.clearFocus()
                },
                showShortcuts = showShortcuts,
                onOpenPurchasedProducts = onOpenPurchasedProducts,
                onOpenWishlist = onOpenWishlist,
                onToggleOfflineNoteState = onToggleOfflineNoteState,
                onClearFocus = { focusManager.clearFocus() },
            )
        } else if (lazyPagingItems.itemCount == 0) {
            // With no items yet, a running refresh means the first load. Once it stops, the list
            // counts as empty, or offline when `isOffline` is set.
            if (lazyPagingItems.loadState.refresh == LoadState.Loading) {
                // The header chooses between the full animated loader and a plain 40dp spinner
                // centred in the remaining space.
                if (headerUiState.showLottieLoading) {
                    PurchasedProductsLoader()
                } else {
                    KVLoadingIndicator(
                        modifier = modifier
                            .fillMaxSize()
                            .wrapContentSize(Alignment.Center),
                        size = 40.dp,
                        strokeWidth = 4.dp,
                    )
                }
            } else if (isOffline) {
                OfflinePlpScreen(
                    modifier = Modifier.fillMaxSize(),
                    onOpenPreviousOrders = onOpenPurchasedProducts,
                    onOpenWishlist = onOpenWishlist,
                )
            } else {
                // The empty screen's catalog button opens the catalog on search pages and goes
                // back on every other page type.
                ProductListEmptyScreen(
                    modifier = Modifier.fillMaxSize(),
                    headerUiState = headerUiState,
                    showShortcuts = showShortcuts,
                    offlineNoteUiState = offlineNoteUiState,
                    onOpenPurchasedProducts = onOpenPurchasedProducts,
                    onOpenWishlist = onOpenWishlist,
                    onToggleOfflineNoteState = onToggleOfflineNoteState,
                    onClearFocus = { focusManager.clearFocus() },
                    onOpenCatalog = {
                        if (headerUiState.plpType == PLPType.SEARCH) onOpenCatalog() else onBack()
                    },
                )
            }
        } else {
            val context = LocalContext.current
            // Keyed on the header state, so the page is tracked once per header value while
            // results are shown, not on every recomposition.
            LaunchedEffect(headerUiState) {
                trackPlpPage(headerUiState)
            }
            // The product list lifts its events here. A null product on selection is dropped,
            // warnings go into `errorMessage`, the scroll flag feeds the top bar, and the info
            // action opens the scaffold's tooltip with the sponsored title. Adding a note also
            // raises the confirmation toast.
            ProductsList(
                modifier = Modifier.fillMaxSize(),
                lazyPagingItems = lazyPagingItems,
                actionsUiState = actionsUiState,
                filtersUiState = filtersUiState,
                headerUiState = headerUiState,
                highlightedProducts = highlightedProductsUiState,
                onToggleVisualization = onToggleVisualization,
                onTogglePromoQuickFilter = onTogglePromoQuickFilter,
                onToggleKvBrandQuickFilter = onToggleKvBrandQuickFilter,
                productListUiState = productListUiState,
                offlineNoteUiState = offlineNoteUiState,
                onProductSelected = { product, isSponsored ->
                    product?.let { onProductSelected(it, isSponsored) }
                },
                onProductQuantityUpdated = onProductQuantityUpdated,
                onToggleWishlist = onToggleWishlist,
                onShowMessage = { message -> errorMessage = message },
                onSortingSelected = onSortingSelected,
                onSubmitFilters = onSubmitFilters,
                onScrolled = { isScrolled -> isListScrolled = isScrolled },
                onToggleOfflineNoteState = onToggleOfflineNoteState,
                onClearFocus = { focusManager.clearFocus() },
                onSelectFilter = onSelectFilter,
                onToggleFilterValue = onToggleFilterValue,
                onResetFilters = onResetFilters,
                onResetFilter = onResetFilter,
                onInfoClick = { onTooltip(TooltipModel(title = context.getString(R.string.sponsored))) },
                onMedGuideClick = onMedGuideClick,
                onAddNote = { product ->
                    onAddNote(product)
                    showNoteAddedMessage = true
                },
                onManagerUrl = onManagerUrl,
                onViewBeacon = onViewBeacon,
            )
        }
    }
}

/**
 * Scrolling body of the results page. It turns the loaded paging items into rows, stacks them
 * under the fixed header entries, and owns the open/closed state of the sorting sheet, the filter
 * sheet and the quantity dialog. Each cell gets its flat position, `row index × items per row +
 * column`, which goes into cart updates and wishlist toggles.
 */
@Composable
private fun ProductsList(
    modifier: Modifier = Modifier,
    lazyPagingItems: LazyPagingItems<ProductListItem>,
    actionsUiState: ProductListActionsUiState,
    filtersUiState: FiltersUiState,
    headerUiState: ProductListHeaderUiState,
    highlightedProducts: List<ProductListItem>,
    onToggleVisualization: () -> Unit,
    onTogglePromoQuickFilter: (Boolean) -> Unit,
    onToggleKvBrandQuickFilter: (Boolean, List<Value>) -> Unit,
    productListUiState: ProductListUiState,
    offlineNoteUiState: OfflineNoteUiState?,
    onProductSelected: (Product?, Boolean) -> Unit,
    onProductQuantityUpdated: (ProductQuantityUpdate) -> Unit,
    onToggleWishlist: (Product, Int, ProductSource, Boolean, ProductVisualization) -> Unit,
    onShowMessage: (UiMessage) -> Unit,
    onSortingSelected: (ProductListSorting) -> Unit,
    onSubmitFilters: () -> Unit,
    onScrolled: (Boolean) -> Unit,
    onToggleOfflineNoteState: (String) -> Unit,
    onClearFocus: () -> Unit,
    onSelectFilter: (Facet?) -> Unit,
    onToggleFilterValue: (Value, Facet) -> Unit,
    onResetFilters: () -> Unit,
    onResetFilter: (Facet) -> Unit,
    onInfoClick: () -> Unit,
    onMedGuideClick: () -> Unit,
    onAddNote: (Product) -> Unit,
    onManagerUrl: (String) -> Unit,
    onViewBeacon: (CriteoPlacementDetail, String) -> Unit,
) {
    // Shared by the LazyColumn and the scroll flag below.
    val listState = rememberLazyListState()
    var showSortingSheet by remember { mutableStateOf(false) }
    var showFiltersSheet by remember { mutableStateOf(false) }
    var showQuantityDialog by remember { mutableStateOf(false) }
    var selectedProduct by remember { mutableStateOf<Product?>(null) }
    var selectedQuantity by remember { mutableStateOf<Int?>(null) }
    // Not-yet-loaded placeholders (nulls) are dropped before grouping. With 5 loaded items and 2
    // per row the rows are [a,b],[c,d],[e], so the last row can be shorter than the rest.
    val productRows = lazyPagingItems.itemSnapshotList.toList().filterNotNull().chunked(
        headerUiState.visualization.itemRowCount,
    )
    val genericController = remember { KVApp.apis.genericController }
    val viewedProductIds = remember { ArrayList<String>() }
    DisposableEffect(Unit) {
        onDispose { viewedProductIds.clear() }
    }
    val coroutineScope = rememberCoroutineScope()
    // Through `derivedStateOf`, readers only recompose when the index itself changes, not on every
    // scroll offset change.
    val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // Sends false at index 0 and true at any later index, so the top bar only gets a new value
    // when the list crosses its first item.
    LaunchedEffect(firstVisibleItemIndex) {
        onScrolled(firstVisibleItemIndex > 0)
    }

    LazyColumn(
        modifier = modifier,
        state = listState,
    ) {
        // Header entries come first, so the product rows follow the title, subtitle and promo
        // block.
        ProductListHeader(headerUiState)
        if (highlightedProducts.isNotEmpty()) {
            item {
                HighlightedProducts(
                    headerUiState = headerUiState,
                    products = highlightedProducts,
                    onProductQuantityUpdated = onProductQuantityUpdated,
                    onToggleWishlist = onToggleWishlist,
                    onProductSelected = onProductSelected,
                    onShowMessage = onShowMessage,
                    onInfoClick = onInfoClick,
                    onAddNote = onAddNote,
                    onClickUrl = onManagerUrl,
                )
            }
        }
        // The fixed key keeps this item's state and scroll position tied to the action bar even
        // when entries above it, such as the highlighted products, come or go.
        item(key = "ActionsItemKey") {
            ProductListActions(
                actionsUiState = actionsUiState,
                filtersUiState = filtersUiState,
                onTogglePromoQuickFilter = onTogglePromoQuickFilter,
                onToggleKvBrandQuickFilter = onToggleKvBrandQuickFilter,
                onOpenSorting = { showSortingSheet = true },
                onOpenFilters = { showFiltersSheet = true },
                visualization = headerUiState.visualization,
                onToggleVisualization = onToggleVisualization,
            )
        }
        // Same note rule as the search page: hidden when the state is null or its text is blank;
        // toggling also clears focus.
        item {
            val noteText = offlineNoteUiState?.text?.takeUnless { it.isBlank() }
            if (offlineNoteUiState != null && noteText != null) {
                OfflineNoteCard(
                    modifier = Modifier.padding(16.dp),
                    text = noteText,
                    isChecked = offlineNoteUiState.isChecked,
                    onToggle = {
                        onToggleOfflineNoteState(noteText)
                        onClearFocus()
                    },
                    onClose = { onToggleOfflineNoteState(noteText) },
                )
            }
        }
        if (headerUiState.showMedGuide) {
            item { MedGuideBanner(onClick = onMedGuideClick) }
        }
        // Product rows are only emitted when the refresh is neither failing nor loading. During a
        // reload or after an error the list shows only the header entries.
        val refreshState = lazyPagingItems.loadState.refresh
        if (refreshState !is LoadState.Error && refreshState !is LoadState.Loading) {
            // Rows are keyed by row index, so a row keeps its key while loaded items above it do
            // not change.
            itemsIndexed(
                items = productRows,
                key = { index, _ -> index },
            ) { index, row ->
                val columns = headerUiState.visualization.itemRowCount
                // Flat index of the row's first product; for example row 3 with 2 per row starts
                // at 6 and holds positions 6 and 7.
                val firstPosition = index * columns
                // Reading through the paging items lets the next page load while scrolling
                if (firstPosition < lazyPagingItems.itemCount) {
                    // The guard keeps the index below `itemCount`, since reading past the end of
                    // the paging items throws.
                    lazyPagingItems[firstPosition]
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    row.forEachIndexed { column, item ->
                        val position = firstPosition + column
                        // Every cell gets the row-count visualization, so all cells of one row
                        // share the same layout. `isSelected` is always true here, which keeps the
                        // cart controls or top bar on for each product in this list.
                        ProductListEntryScreen(
                            modifier = Modifier.weight(1f),
                            item = item,
                            isChecked = productListUiState.enableMultiplePromos,
                            isSelected = true,
                            visualization = headerUiState.visualization,
                            criteoBeacon = item.criteoBeacon,
                            onToggle = { onProductSelected(item.product, item.isSponsored) },
                            onItemUpdated = { change ->
                                onProductQuantityUpdated(
                                    ProductQuantityUpdate(
                                        item.product,
                                        position,
                                        productSourceOf(headerUiState.plpType),
                                        change,
                                    )
                                )
                            },
                            onShowMessage = onShowMessage,
                            onToggleAction = {
                                onToggleWishlist(
                                    item.product,
                                    position,
                                    productSourceOf(headerUiState.plpType),
                                    item.isSponsored,
                                    headerUiState.visualization,
                                )
                            },
                            onViewBeacon = onViewBeacon,
                            onItemClick = onInfoClick,
                            onAddNote = { onAddNote(item.product) },
                            onManagerUrl = onManagerUrl,
                        )
                    }
                }
            }
        }
    }

    // Opened from the action bar. The sheet gets the current sorting, and its dismiss callback is
    // the only place the flag goes back to false.
    if (showSortingSheet) {
        SortingBottomSheet(
            actionsUiState.currentSorting,
            onSortingSelected,
            { showSortingSheet = false },
        )
    }

    // Opened from the action bar; the filter callbacks are passed straight through and dismissing
    // closes the sheet.
    if (showFiltersSheet) {
        FiltersBottomSheet(
            filtersUiState,
            onSelectFilter,
            onResetFilter,
            onResetFilters,
            onToggleFilterValue,
            onSubmitFilters,
            { showFiltersSheet = false },
        )
    }

    // All three values must be set for the dialog to show. Clearing either the product or the
    // quantity hides it even while the flag stays true.
    if (showQuantityDialog && selectedProduct != null && selectedQuantity != null) {
        // Safe to unwrap because the condition above has just checked it for null.
        val product = selectedProduct!!
        ProductQuantityDialog(
            product,
            {
                // First choice opens the product as a sponsored selection, then clears the
                // selection, which hides the dialog.
                onProductSelected(selectedProduct, true)
                selectedProduct = null
                selectedQuantity = null
            },
            {
                // Second choice sends the stored quantity as a change from 0 with no list
                // position, then clears the selection to hide the dialog.
                onProductQuantityUpdated(
                    ProductQuantityUpdate(
                        selectedProduct!!,
                        null,
                        productSourceOf(headerUiState.plpType),
                        QuantityChange(0, selectedQuantity!!),
                    )
                )
                selectedProduct = null
                selectedQuantity = null
            },
            {
                // Dismissing is the only path that resets the dialog flag as well as the
                // selection.
                showQuantityDialog = false
                selectedProduct = null
                selectedQuantity = null
            },
        )
    }
}

/**
 * Adds the shared header entries to a lazy list: an optional title, an optional subtitle put into
 * a string resource, an optional collapsible promo description, and a 16dp spacer after them. Each
 * optional part is skipped when its value is null.
 */
private fun LazyListScope.ProductListHeader(headerUiState: ProductListHeaderUiState) {
    headerUiState.title?.let { title ->
        item {
            Text(
                text = title,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp),
                style = TextStyle(
                    color = ColorText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = KVFontFamily,
                    lineHeight = 20.sp,
                ),
            )
        }
    }

    // The subtitle is passed as the format argument of the string resource, not shown on its own.
    headerUiState.subtitle?.let { subtitle ->
        item {
            Text(
                text = stringResource(2131953064, subtitle),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    color = ColorText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = KVFontFamily,
                    lineHeight = 20.sp,
                ),
            )
        }
    }

    // The promo block only appears when the promo details and their description are both non-null.
    headerUiState.promoDetails?.description?.let { description ->
        item {
            // The expanded flag is remembered inside this lazy item, so it resets to collapsed
            // whenever the item is disposed, for example after scrolling far enough away.
            var isExpanded by remember { mutableStateOf(false) }
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                KVButton(
                    text = stringResource(2131953063),
                    textStyle = TextStyle(
                        color = ColorText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = KVFontFamily,
                        lineHeight = 16.sp,
                    ),
                    containerColor = ColorButtonBackground,
                    borderColor = ColorButtonBorder,
                    endIcon = painterResource(if (isExpanded) 2131165585 else 2131165583),
                    endIconTint = ColorIcon,
                    minHeight = 32.dp,
                    onClick = { isExpanded = !isExpanded },
                )
                AnimatedVisibility(visible = isExpanded) {
                    Text(text = description)
                }
            }
        }
    }

    // Always added, even when no header part is shown, so the content below always starts 16dp
    // down.
    item { Spacer(modifier = Modifier.height(16.dp)) }
}
