package app.ui.plp

import ads.CriteoBeacon
import analytics.AnalyticsTracker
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
import app.ui.plp.ProductListState.OfflineNoteUiState
import app.ui.plp.ProductListState.ProductListActionsUiState
import app.ui.plp.ProductListState.ProductListHeaderUiState
import app.ui.plp.ProductListState.ProductListUiState
import com.gartetra.asw.consumer2.network.model.product.Facet
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.Value
import com.gartetra.criteo.model.CriteoPlacementDetail
import common.ProductQuantityUpdate
import common.QuantityChange
import common.UiMessage
import common.asString
import app.ui.common.KVButton
import app.ui.common.KVLoading as KVLoadingIndicator
import app.ui.common.KVScaffold
import components.KVTopBar
import components.MessageToast
import components.ProductGridItem
import components.ProductListRow
import components.PurchasesShortcuts
import components.RawAnimation
import components.ResourceToast
import app.ui.common.Tooltip
import components.borderBottom
import components.borderEnd
import events.ProductListContract.EventsUiState
import events.ProductListContract.UiEvent
import filters.FiltersUiState
import grid.chunkIntoRows
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import mapper.productSourceOf
import app.compose.support.trackVisibility
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.model.ProductListSorting
import products.ProductListItem
import sheets.FiltersBottomSheet
import sheets.ProductQuantityDialog
import sorting.SortingBottomSheet
import source.ProductSource
import ui.theme.ColorPalette.background as ColorBackground
import ui.theme.ColorPalette.buttonBackground as ColorButtonBackground
import ui.theme.ColorPalette.buttonBorder as ColorButtonBorder
import ui.theme.ColorPalette.iconTint as ColorIcon
import ui.theme.ColorPalette.textColor as ColorText
import ui.theme.IconSets.primaryIcons as KVFontFamily
import tracking.TrackingEvent
import visualization.ProductVisualization

@Composable
private fun PurchasedProductsLoader() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The equal weights above and below center the loader content vertically.
        Spacer(modifier = Modifier.weight(1f))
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
        Spacer(modifier = Modifier.weight(1f))
    }
}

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
    LaunchedEffect(Unit) {
        AnalyticsTracker.track(TrackingEvent.PageView("Search page"))
    }

    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            // A missing or blank note text hides the card. Toggling the note also clears focus,
            // while closing it does not.
            val noteText = offlineNoteUiState?.text?.takeUnless { it.isBlank() }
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

        recentSearchTerms.takeUnless { it.isEmpty() }?.let { terms ->
            item {
                RecentSearchesHeader(onDelete = onDeleteRecentTerms)
            }
            // Terms appear in the Set's iteration order.
            items(terms.size) { index ->
                RecentSearchTerm(term = terms.elementAt(index), onClick = onSearchQuery)
            }
        }

        if (showShortcuts) {
            item {
                PurchasesShortcuts(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    onOpenPurchasedProducts = onOpenPurchasedProducts,
                    onOpenWishlist = onOpenWishlist,
                )
            }
        }

        if (isOffline) {
            item { OfflineBanner() }
        }
    }
}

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
    // Purchased-product lists get their own scrollable empty state with the header and a catalog
    // button. All other types use the generic message.
    if (type != null && type.isPurchasedProduct()) {
        LazyColumn(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            ProductListHeader(headerUiState)
            item { EmptyPurchasedProductsImage() }
            item { EmptyPurchasedProductsMessage() }
            item { OpenCatalogButton(onClick = onOpenCatalog) }
        }
    } else {
        Column(modifier = modifier) {
            // The same rule as on the search page applies: the note card appears only for
            // non-blank text.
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
    var isVisible by remember { mutableStateOf(false) }
    // This is the parent of the pending view-beacon coroutine. It is kept in state so that the
    // hidden branch can cancel whatever the visible branch started.
    var beaconJob by remember { mutableStateOf<Job>(Job()) }
    val coroutineScope = rememberCoroutineScope()

    // Sponsored items report their view beacon while visible; leaving view cancels a pending report
    LaunchedEffect(isVisible) {
        if (item.isSponsored) {
            if (isVisible) {
                // Passing beaconJob as the context makes it the parent, so cancelling beaconJob
                // also cancels this report if it has not finished yet.
                coroutineScope.launch(beaconJob) {
                    criteoBeacon?.let { onViewBeacon(it.placementDetail, it.viewBeaconUrl) }
                }
            } else {
                beaconJob.cancel()
                // A cancelled Job cancels every child launched under it straight away, so a fresh
                // parent is needed before the next visible period can report.
                beaconJob = Job()
            }
        }
    }

    // A single column uses the full-width row layout. Any other column count uses the grid cell.
    if (visualization.columns == 1) {
        ProductListRow(
            modifier = modifier
                .borderBottom(1.dp, Color(0xFFDBDBDB))
                .borderEnd(1.dp, Color(0xFFDBDBDB))
                .trackVisibility(threshold = 50) { isVisible = it },
            item = item,
            isSelected = isSelected,
            onToggle = onToggle,
            onItemUpdated = { onItemUpdated(it) },
            onToggleAction = onToggleAction,
            onShowMessage = onShowMessage,
            onItemClick = onItemClick,
            onAddNote = onAddNote,
            onManagerUrl = onManagerUrl,
        )
    } else {
        ProductGridItem(
            modifier = modifier
                .borderBottom(1.dp, Color(0xFFDBDBDB))
                .borderEnd(1.dp, Color(0xFFDBDBDB))
                .trackVisibility(threshold = 50) { isVisible = it },
            item = item,
            isChecked = isChecked,
            isSelected = isSelected,
            showActions = true,
            onToggle = onToggle,
            onItemUpdated = onItemUpdated,
            onToggleAction = onToggleAction,
            onShowMessage = onShowMessage,
            onItemClick = onItemClick,
            onAddNote = onAddNote,
            onManagerUrl = onManagerUrl,
        )
    }
}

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
    onSelectFilter: (Facet) -> Unit,
    onToggleFilterValue: (Value, Facet) -> Unit,
    onResetFilters: () -> Unit,
    onResetFilter: (Facet) -> Unit,
    onMedGuideClick: () -> Unit,
    onAddNote: (Product) -> Unit,
    onManagerUrl: (String) -> Unit,
    onViewBeacon: (CriteoPlacementDetail, String) -> Unit,
) {
    val lazyPagingItems = pagingDataFlow.collectAsLazyPagingItems()
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarMessage = stringResource(2131953162)
    val snackbarAction = stringResource(2131953161)
    // Only the first ShowSnackbar in the queue is handled. Later ones wait until this one is
    // processed.
    val snackbarEvent = eventsUiState.events.firstOrNull { it is UiEvent.ShowSnackbar }
    var errorMessage by remember { mutableStateOf<UiMessage?>(null) }

    // The effect is keyed on the event, so each distinct ShowSnackbar event is shown once.
    // showSnackbar suspends until the snackbar is dismissed or its action is taken, and only then
    // is the event reported as processed.
    LaunchedEffect(snackbarEvent) {
        snackbarEvent?.let { event ->
            coroutineScope.launch {
                snackbarHostState.showSnackbar(message = snackbarMessage, actionLabel = snackbarAction)
                onProcessedUiEvent(event)
            }
        }
    }

    var isListScrolled by remember { mutableStateOf(false) }
    var showNoteAddedMessage by remember { mutableStateOf(false) }
    // While a refresh is loading, the scaffold shows its refreshing state. Pulling to refresh
    // reloads the paging data from the start.
    val isRefreshing = lazyPagingItems.loadState.refresh == LoadState.Loading

    KVScaffold(
        modifier = modifier,
        topBar = {
            if (headerUiState.plpType == PLPType.SEARCH) {
                KVTopBar(
                    centerTitle = false,
                    title = {
                        ProductSearchField(
                            query = headerUiState.searchQuery.orEmpty(),
                            onScan = onDrareRia,
                            onQueryChange = onUpdateOfflineNoteText,
                            onSearch = { query ->
                                onSaveRecent(query)
                                onSearchQuery(query)
                            },
                        )
                    },
                    showShadow = headerUiState.showTopBarShadow,
                    onBack = onBack,
                )
            } else {
                // The top-bar content is rebuilt only when headerUiState changes, which keeps the
                // same lambda across recompositions inside the shared transition layout.
                val topBarContent: @Composable (Modifier) -> Unit = remember(headerUiState) {
                    { contentModifier ->
                        ProductListTopBar(
                            modifier = contentModifier,
                            headerUiState = headerUiState,
                            onBack = onBack,
                        )
                    }
                }
                Box(
                    modifier = Modifier.background(headerUiState.backgroundColor ?: ColorBackground),
                ) {
                    SharedTransitionLayout {
                        Column {
                            topBarContent(Modifier.fillMaxWidth())
                            // The header banner collapses as soon as the list is scrolled past its
                            // first item.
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
            val messageEvent = eventsUiState.events.firstOrNull() as? UiEvent.ShowMessage
            val eventMessage = messageEvent?.message
            MessageToast(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(),
                message = eventMessage?.asString(),
                isVisible = messageEvent?.message != null,
                onDismiss = { messageEvent?.let { onProcessedUiEvent(it) } },
            )
            MessageToast(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(),
                message = errorMessage?.asString(),
                isVisible = errorMessage != null,
                onDismiss = { errorMessage = null },
            )
            ResourceToast(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(),
                isVisible = showNoteAddedMessage,
                messageRes = 2131953197,
                onDismiss = { showNoteAddedMessage = false },
            )
        },
    ) { onTooltip ->
        val focusManager = LocalFocusManager.current
        // A search with a blank query always shows the search start page, whatever the paging
        // state is.
        if (headerUiState.plpType == PLPType.SEARCH && headerUiState.searchQuery.isNullOrBlank()) {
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
            // For an empty list, the checks run in this order: loading first, then offline, then
            // the empty screen. An offline empty result therefore never reaches the empty screen.
            if (lazyPagingItems.loadState.refresh == LoadState.Loading) {
                if (headerUiState.showPurchasedProductsLoader) {
                    PurchasedProductsLoader()
                } else {
                    KVLoadingIndicator(
                        modifier = modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                        size = 40.dp,
                        strokeWidth = 4.dp,
                    )
                }
            } else if (isOffline) {
                ProductListOfflineScreen(
                    modifier = Modifier.fillMaxSize(),
                    onOpenPurchasedProducts = onOpenPurchasedProducts,
                    onOpenWishlist = onOpenWishlist,
                )
            } else {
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
            // The page view is tracked again every time headerUiState changes, not only when the
            // list first appears.
            LaunchedEffect(headerUiState) {
                AnalyticsTracker.track(TrackingEvent.PageView(headerUiState.title.orEmpty()))
            }
            // This is tracked once each time the non-empty list branch enters composition. It
            // fires again if the list empties and then refills.
            LaunchedEffect(Unit) {
                AnalyticsTracker.track(TrackingEvent.ProductListShown(headerUiState.plpType))
            }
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
                onInfoClick = { onTooltip(Tooltip.sponsoredProducts(context)) },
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
    onSelectFilter: (Facet) -> Unit,
    onToggleFilterValue: (Value, Facet) -> Unit,
    onResetFilters: () -> Unit,
    onResetFilter: (Facet) -> Unit,
    onInfoClick: () -> Unit,
    onMedGuideClick: () -> Unit,
    onAddNote: (Product) -> Unit,
    onManagerUrl: (String) -> Unit,
    onViewBeacon: (CriteoPlacementDetail, String) -> Unit,
) {
    val listState = rememberLazyListState()
    var showSortingSheet by remember { mutableStateOf(false) }
    var showFiltersSheet by remember { mutableStateOf(false) }
    var showQuantityDialog by remember { mutableStateOf(false) }
    var selectedProduct by remember { mutableStateOf<Product?>(null) }
    var selectedQuantity by remember { mutableStateOf<Int?>(null) }
    // itemSnapshotList does not trigger page loads, and placeholders come through as nulls and are
    // dropped. The loaded items are then chunked by column count: 7 items in 2 columns give 4
    // rows, and the last row holds one item.
    val productRows = chunkIntoRows(
        lazyPagingItems.itemSnapshotList.toList().filterNotNull(),
        headerUiState.visualization.columns,
    )
    val genericController = remember { KVApp.instance.apis.genericController }
    // The list lives as long as this composable and is emptied when it leaves composition.
    val viewedProductIds = remember { ArrayList<String>() }
    DisposableEffect(Unit) {
        onDispose { viewedProductIds.clear() }
    }
    val coroutineScope = rememberCoroutineScope()
    // derivedStateOf limits recomposition to changes of the first visible index, not every scroll
    // offset. onScrolled reports true once any item above the first visible one has scrolled away.
    val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    LaunchedEffect(firstVisibleItemIndex) {
        onScrolled(firstVisibleItemIndex > 0)
    }

    LazyColumn(
        modifier = modifier,
        state = listState,
    ) {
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
                )
            }
        }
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
        val refreshState = lazyPagingItems.loadState.refresh
        // Product rows are left out while a refresh is loading or has failed. The header, actions,
        // note and med-guide items still render above.
        if (refreshState !is LoadState.Error && refreshState !is LoadState.Loading) {
            itemsIndexed(
                items = productRows,
                key = { index, _ -> index },
            ) { index, row ->
                val columns = headerUiState.visualization.columns
                // This is the paging index of the first item in the row. For example, row 3 with 2
                // columns starts at item 6.
                val firstPosition = index * columns
                // Reading through the paging items lets the next page load while scrolling
                if (firstPosition < lazyPagingItems.itemCount) {
                    lazyPagingItems[firstPosition]
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    row.forEachIndexed { column, item ->
                        val position = firstPosition + column
                        ProductListEntryScreen(
                            modifier = Modifier.weight(1f),
                            item = item,
                            isChecked = productListUiState.isWishlistEnabled,
                            isSelected = productListUiState.isAddToCartEnabled,
                            visualization = headerUiState.visualization,
                            criteoBeacon = item.criteoBeacon,
                            onToggle = { onProductSelected(item.product, item.isSponsored) },
                            onItemUpdated = { change ->
                                onProductQuantityUpdated(
                                    ProductQuantityUpdate(
                                        item.product,
                                        change.to,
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

    if (showSortingSheet) {
        SortingBottomSheet(
            actionsUiState,
            onSortingSelected,
            { showSortingSheet = false },
        )
    }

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

    // The dialog needs all three values. Clearing selectedProduct or selectedQuantity in a
    // callback hides the dialog even though showQuantityDialog stays true.
    if (showQuantityDialog && selectedProduct != null && selectedQuantity != null) {
        val product = selectedProduct!!
        ProductQuantityDialog(
            product,
            {
                // The product is reported as selected with the flag set to true, and the selection
                // is cleared afterwards.
                onProductSelected(selectedProduct, true)
                selectedProduct = null
                selectedQuantity = null
            },
            {
                onProductQuantityUpdated(
                    ProductQuantityUpdate(
                        selectedProduct!!,
                        selectedQuantity!!,
                        productSourceOf(headerUiState.plpType),
                        QuantityChange(0, 1),
                    )
                )
                selectedProduct = null
                selectedQuantity = null
            },
            {
                // Dismissing the dialog both hides it and clears the selection, so the next open
                // starts empty.
                showQuantityDialog = false
                selectedProduct = null
                selectedQuantity = null
            },
        )
    }
}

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

    headerUiState.details?.subtitle?.let { subtitle ->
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

    headerUiState.details?.description?.let { description ->
        item {
            // The expanded state lives with this lazy item, so it resets when the item is scrolled
            // out and disposed.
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
                    backgroundColor = ColorButtonBackground,
                    borderColor = ColorButtonBorder,
                    trailingIcon = painterResource(if (isExpanded) 2131165585 else 2131165583),
                    iconTint = ColorIcon,
                    height = 32.dp,
                    onClick = { isExpanded = !isExpanded },
                )
                AnimatedVisibility(visible = isExpanded) {
                    Text(text = description)
                }
            }
        }
    }

    // This spacer is always added, even when there is no title, subtitle or description.
    item { Spacer(modifier = Modifier.height(16.dp)) }
}
