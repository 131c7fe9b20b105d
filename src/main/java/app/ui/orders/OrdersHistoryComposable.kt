/*
 * Shows a two-tab order history screen, where each tab has its own paged order list from a view
 * model injected through Koin. The selected tab index lives in saveable int state. A tab click
 * writes that index and then asks the view model to load orders for the chosen mode. The same
 * index picks both the pager and the row style the list uses, with index 0 treated as online. The
 * list shows a spinner while refreshing, an empty-state view on refresh error, and otherwise the
 * order rows followed by an offline-mode footer.
 */
package app.ui.orders

import analytics.pages.PageType2.OrderHistoryPage
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.R
import app.analytics.FirebaseTracker
import app.compose.support.clickableItem
import app.ui.common.KVLoading as LoadingSpinner
import app.ui.common.OfflineModeScreen
import app.ui.common.KVToolbarLarge as toolbarLarge
import app.ui.offline.OfflineModeComposable as OfflineMode
import app.ui.orders.PlacedOrderComposable as PlacedOrder
import app.ui.orders.NoOnlinePurchaseComposable as NoOnlinePurchase
import app.ui.orders.NoOfflinePurchaseComposable as NoOfflinePurchase
import org.koin.compose.koinInject
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette

@Composable
fun OrdersHistoryComposable(
    modifier: Modifier = Modifier,
    onOrderSelected: (id: String, isOnline: Boolean) -> Unit,
    onBack: () -> Unit,
) {
    // Keyed on Unit, so the screen view is logged once when this composable enters composition and
    // not again on recomposition.
    LaunchedEffect(key1 = Unit) {
        FirebaseTracker.logScreenView(OrderHistoryPage())
    }
    // rememberSaveable keeps the chosen tab across configuration changes. It starts at 0, which
    // every index check below reads as the online tab.
    val selectedTab: MutableIntState = rememberSaveable { mutableIntStateOf(0) }

    val viewModel = koinInject<OrderHistoryViewModel>()
    // Both pagers are collected whatever tab is showing, so a tab switch only changes which
    // already-collected list is passed down.
    val onlinePagerData = viewModel.getOnlinePager().collectAsLazyPagingItems()
    val offlinePagerData = viewModel.getOfflinePager().collectAsLazyPagingItems()

    Scaffold(
        modifier = modifier,
        topBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                toolbarLarge(
                    modifier = Modifier.fillMaxWidth().background(Color.White),
                    title = stringResource(R.string.store_order_history_title),
                    titleColor = ColorPalette.textColor,
                    onBack = onBack
                )
                // The selected index drives the row's selection, the indicator position and each
                // tab's selected flag, so all three move together when the state changes.
                TabRow(
                    selectedTabIndex = selectedTab.getSelectedTabIndex(),
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = Color.White,
                    indicator = { tabPositions ->
                        if (tabPositions.isNotEmpty()) {
                            // This only runs when tabPositions is not empty, because indexing it
                            // with the selected index would throw on an empty list.
                            Divider(
                                modifier = with(TabRowDefaults) {
                                    Modifier
                                        .fillMaxWidth()
                                        .tabIndicatorOffset(tabPositions[selectedTab.getSelectedTabIndex()])
                                },
                                thickness = 2.dp,
                                color = ColorPalette.indicatorColor,
                            )
                        }
                    },
                    divider = {},
                ) {
                    // Tabs follow ConnectionMode entry order, and index 0 is hard-wired as online
                    // here and below. Reordering the entries would swap which pager and row
                    // composable each label gets. The click handler writes the index before
                    // calling loadUserOrders, so the view model receives true exactly when the
                    // first tab was clicked.
                    ConnectionMode.entries.forEachIndexed { index, tab ->
                        Tab(
                            selected = selectedTab.getSelectedTabIndex() == index,
                            onClick = {
                                selectedTab.setSelectedTabIndex(index)
                                viewModel.loadUserOrders(selectedTab.getSelectedTabIndex() == 0)
                            },
                            text = {
                                Text(
                                    text = stringResource(tab.title),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = ColorPalette.textColor,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(700),
                                        fontFamily = AppFonts.fontFamily,
                                        lineHeight = 20.sp,
                                    ),
                                )
                            },
                        )
                    }
                }
            }
        },
        content = { innerPadding ->
            OfflineModeScreen(
                {
                    // The pager and isOnline come from the same index read, so online rows never
                    // render items from the offline pager or the reverse.
                    OrdersPaginatedListComposable(
                        modifier = Modifier.padding(innerPadding).fillMaxSize(),
                        pagerData = if (selectedTab.getSelectedTabIndex() == 0) onlinePagerData else offlinePagerData,
                        isOnline = selectedTab.getSelectedTabIndex() == 0,
                        onOrderSelected = onOrderSelected
                    )
                },
                {
                    OfflineMode(modifier = Modifier.padding(innerPadding).fillMaxSize(), onRetry = {})
                }
            )
        }
    )
}

/**
 * Reads intValue, which subscribes the calling scope to recomposition when the tab changes.
 */
private fun MutableIntState.getSelectedTabIndex(): Int = this.intValue

private fun MutableIntState.setSelectedTabIndex(value: Int) {
    // Writing intValue recomposes every scope that read the index, including the tab row, the
    // indicator and the list.
    this.intValue = value
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OrdersPaginatedListComposable(
    modifier: Modifier = Modifier,
    pagerData: LazyPagingItems<OrderUiModel>,
    isOnline: Boolean = false,
    onOrderSelected: (id: String, isOnline: Boolean) -> Unit
) {
    val state = pagerData.loadState
    // Only the refresh state picks what is shown. Append and prepend states are ignored, so a
    // failed next-page load leaves the loaded rows on screen.
    val isLoading = state.refresh
    // Disables the overscroll effect for the list
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            // For example, the first load shows the spinner while refresh is Loading. If it ends
            // in Error on the second tab, NoOfflinePurchase fills the box. Once it is NotLoading,
            // the list is drawn, even when it has zero items.
            when (isLoading) {
                is LoadState.Loading -> LoadingSpinner(
                    modifier = Modifier.fillMaxSize().align(Alignment.Center),
                    size = 48.dp
                )
                is LoadState.Error -> {
                    // An error on the initial load is shown as the matching no-purchase view and
                    // not as an error message.
                    if (isOnline) {
                        NoOnlinePurchase(modifier = Modifier.fillMaxSize().align(Alignment.Center))
                    } else {
                        NoOfflinePurchase(modifier = Modifier.fillMaxSize().align(Alignment.Center))
                    }
                }
                else -> {
                    // The caller's modifier, which carries the scaffold padding, is applied only
                    // to the list. The spinner and the error views fill the box on their own.
                    LazyColumn(
                        modifier = modifier,
                    ) {
                        // On the offline list only, a blank Text item comes before the first order
                        // row.
                        if (!isOnline) item { Text("") }
                        items(pagerData.itemCount) { index ->
                            val order = pagerData[index] ?: return@items
                            if (isOnline) PlacedOrder(
                                modifier = Modifier.clickableItem {
                                    // A row whose order has no id can still be clicked, but the
                                    // click does nothing.
                                    order.id?.let { onOrderSelected(it, true) }
                                },
                                order = order
                            )
                            else {
                                StoreOrderComposable(
                                    modifier = Modifier.clickableItem {
                                        order.id?.let { onOrderSelected(it, false) }
                                    },
                                    order = order
                                )
                            }
                        }
                        // The offline-mode footer follows the last row on both tabs, including
                        // when the list has no orders.
                        item {
                            OfflineMode(modifier = Modifier.fillMaxWidth())
                        }
                    }
                }
            }
        }
    }
}
