/*
 * Renders the folders page by feeding the view model's loading and component flows, plus the
 * current user, into GandalfPageScreen. Interactions are routed outward: product, search, scanner
 * and list actions go to the optional MainTabActivity, the filter icon navigates through the
 * NavController, and URL and component clicks go to the caller's lambdas. The header slot holds
 * quick-link shortcuts and an offline banner.
 */
package ui.folders

import analytics.pages.PageType2 as PageType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.navigation.NavController
import app.analytics.FirebaseTracker
import app.ext.collectAsStateWithLifecycle
import app.ext.navigateWithOptions
import app.ui.common.OfflineModeScreen
import app.ui.common.ToolbarItem
import app.ui.main.MainViewModel
import app.ui.offline.OfflineModeComposable as offlineMode
import app.ui.plp.ProductListParams
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfQuickLinksComponent
import gandalf.GandalfPageScreen
import gandalf.LoadingState
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.model.PLPType
import ui.gandalf.composable.PromoShortcutComposable as PromoShortcut

/**
 * Takes activity as nullable; each activity-driven callback below calls it with ?. and does
 * nothing while it is null.
 */
@Composable
fun FoldersScreen(
  modifier: Modifier = Modifier,
  activity: MainTabActivity?,
  navController : NavController,
  foldersViewModel: FoldersViewModel,
  mainViewModel : MainViewModel,
  onClickUrl: (String) -> Unit,
  onComponentButtonClick: (GandalfComponent) -> Unit,
) {
  // Shows a fresh LoadingState() until the flow first emits.
  val filterState by foldersViewModel.loadingFlow.collectAsStateWithLifecycle(LoadingState())
  // The same components state drives both the page body and the header's shortcuts below.
  val componentsState by foldersViewModel.componentsFlow.collectAsStateWithLifecycle()

    // The user LiveData becomes a flow starting at null, so the page first renders with no user.
    val user by KVApp.instance.get().user.asFlow().collectAsStateWithLifecycle(null)

    // Keyed on Unit, so the screen view is logged once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType.FoldersPage())
    }

        val gandalfUseCase = foldersViewModel.gandalfUseCase

        // Only the URI's string form reaches onClickUrl, and the second argument is dropped;
        // product click and select open the same detail screen; sheet visibility changes go to
        // updateLoading; the offer-list callback opens a list preset to purchased products in
        // offer.
        GandalfPageScreen(
        modifier = modifier,
        loadingState = filterState,
        gandalfState = componentsState,
        pageUseCase = gandalfUseCase,
        user = user,
        onUriClick = { uri, data -> onClickUrl(uri.toString()) },
        toolbarItems = listOf(
            ToolbarItem(
            icon = painterResource(id = R.drawable.filters_toolbar_branded),
            action = {
                navController.navigateWithOptions(R.id.action_folders_to_filters)
            }
        )
        ),
        onProductClick = {
                activity?.openProductDetail(product = it)
        },
        onProductSelect = {
                activity?.openProductDetail(product = it)
        },
        onSheetVisibilityChange = foldersViewModel::updateLoading,
        onBannerAction = {
            activity?.openSearch()
        },
        onBannerDismiss = {
            activity?.openScanner()
        },
        onOpenPurchasedProductsInOfferList = {
            activity?.openProductList(
                params = ProductListParams(
                    plpType = PLPType.PURCHASED_PRODUCTS_IN_OFFER
                )
            )
        },
        onComponentClick = onComponentButtonClick,
        header = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {

                // Each component's type is checked at render time; only quick-links components get
                // a shortcut, in list order, and their clicks reuse onClickUrl.
                componentsState.components.forEach {
                    if (it is GandalfQuickLinksComponent) {
                        PromoShortcut(
                            component = it,
                            onClick = onClickUrl
                        )
                    }
                }

                // The offline banner gets an empty content lambda, so it adds nothing beyond its
                // own default content; it shows only while the device is offline.
                OfflineModeScreen(onlineContent = {}, offlineContent = {
                offlineMode(modifier = Modifier
                    .padding(
                        top = 16.dp
                    )
                    .fillMaxWidth()) {

                }
                })
            }
        }
    )
}
