/*
 * Builds the main screen's bottom tab bar and barcode-scan sheet from MainViewModel state flows,
 * each collected only while the lifecycle is active. The bar expands or shrinks with drawerState's
 * barVisible flag and shows the current tab plus the cart's unit count. A tab click calls the
 * matching MainTabActivity open method; a long click pops the NavController back stack to that
 * tab's route. Both log a TabRoute event after acting. The scan sheet is composed only while
 * scanVisible is true, and its callbacks go to the scan view model, the activity and
 * closeDrareRia.
 */
package app.ui.main

import app.analytics.FirebaseTracker
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.catalog.CatalogViewModel
import androidx.compose.material3.HorizontalDivider
import app.navigation.tabs.TabRoute
import drareria.DrareRiaSheet
import drareria.DrareRiaViewModel
import nl.brisavio.customer.app.ui.main.MainTab
import nl.brisavio.customer.app.ui.main.MainTabActivity

@Composable
internal fun MainScreen(
    activity: MainTabActivity,
    navController: NavController?,
    mainViewModel: MainViewModel,
    catalogViewModel: CatalogViewModel,
    barcodeScanViewModel: DrareRiaViewModel,
) {
    // navController may be null; then this is null, the LaunchedEffect below runs once with a null
    // key and selects nothing, and every long-click pop is skipped.
    val currentBackStackEntry = navController?.currentBackStackEntryAsState()
    val navState by mainViewModel.tabState.collectAsStateWithLifecycle()
    mainViewModel.cartRepository.syncState.collectAsStateWithLifecycle()
    val cartState by mainViewModel.cartRepository.cartStateFlow.collectAsStateWithLifecycle()
    val bottomBarState by mainViewModel.drawerState.collectAsStateWithLifecycle()
    val scanVisible by mainViewModel.scanVisible.collectAsStateWithLifecycle()
    // Keep the selected tab in sync with the current navigation destination
    LaunchedEffect(key1 = currentBackStackEntry?.value, block = {
        currentBackStackEntry?.value?.let { entry ->
            MainTab.entries
                .firstOrNull { it.route == entry.destination.route }
                ?.let { mainViewModel.selectTab(it) }
        }
    })
    AnimatedVisibility(
        visible = bottomBarState.barVisible,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        Column {
            HorizontalDivider(modifier = Modifier.fillMaxWidth())
            // A null cart shows a count of 0; tab selection comes from navState, which the
            // LaunchedEffect updates from the back-stack destination.
            MainTabNavigationBar(
                selectedTab = navState.currentTab,
                cartItemCount = cartState.cart?.totalUnitCount ?: 0,
                onTabClick = { mainTab ->
                    when (mainTab) {
                        MainTab.HOME -> {
                            activity.openHome(resetStack = false)
                        }

                        MainTab.FOLDER -> {
                            activity.openFolder()
                        }

                        // The tab's root is the catalog (MainTab.SEARCH.route); its search field opens the search.
                        MainTab.SEARCH -> {
                            activity.openNavigation()
                        }

                        MainTab.CLUB -> {
                            activity.openClub()
                        }

                        MainTab.CART -> {
                            activity.openCart()
                        }
                    }
                    FirebaseTracker.logEvent(
                        event = TabRoute(
                            tab = mainTab,
                        )
                    )
                },
                // Selecting a tab again pops its back stack to the tab's root
                onTabLongClick = { mainTab ->
                    when (mainTab) {
                        MainTab.SEARCH -> {
                            // With inclusive false the tab's route stays on top; if that route is
                            // not in the back stack, nothing is popped.
                            navController?.popBackStack(mainTab.route, false)
                            // The catalog reset runs whether or not the pop found the route.
                            catalogViewModel.resetCategoriesRoot()
                        }

                        // FOLDER matches the else branch, so a long click on it only logs the
                        // event.
                        MainTab.HOME, MainTab.CLUB, MainTab.CART -> navController?.popBackStack(mainTab.route, false)
                        else -> Unit
                    }
                    FirebaseTracker.logEvent(
                        event = TabRoute(
                            tab = mainTab,
                        )
                    )
                },
            )
        }
    }
    // The scan state is collected inside this branch, so it is only collected while the sheet is
    // shown.
    if (scanVisible) {
        val barcodeScanState by barcodeScanViewModel.state.collectAsStateWithLifecycle()
        // When a product is opened, the scan state is reset before the activity receives the
        // product; onManualInput hands off to the activity's product search list.
        DrareRiaSheet(
            state = barcodeScanState,
            onScanDone = barcodeScanViewModel::searchByCode,
            onManualInput = activity::openSearchProductList,
            onClearError = barcodeScanViewModel::resetState,
            onDismiss = mainViewModel::closeDrareRia,
            onOpenProduct = { product ->
                barcodeScanViewModel.resetState()
                activity.onProductFound(product = product)
            },
        )
    }
}
