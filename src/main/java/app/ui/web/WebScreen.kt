/*
 * Shows a web page in a scaffold and decides, for each link the page loads, whether it is
 * consumed: sent to the external browser, opened as a product listing in a bottom sheet, or passed
 * to the deep-link router. Intercepted requests may also open a deep link on the main tab
 * activity. The saveable showPlp state is what links the web view and the sheet: a listing link
 * sets it, which shows the sheet, and dismissing the sheet clears it. Each sheet action closes the
 * sheet before it moves on to another screen or refreshes state.
 */
package app.ui.web

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger as Logger
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import app.ext.navigateWithOptions
import app.ui.common.modalBottomSheet
import app.ui.main.MainViewModel
import nl.brisavio.customer.app.ui.main.MainTabActivity
import plp.ProductListContainer
import app.ui.plp.ProductListParams
import app.ui.plp.ProductListViewModel
import nl.brisavio.customer.model.PLPType
import drareria.DrareRiaViewModel
import ui.theme.ColorPalette
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun WebScreen(
    url: String,
    title: String? = null,
    titleColor: Color? = null,
    backgroundColor: Color? = null,
    urlManager: DeepLinkRouter,
    activity: Activity,
    navController: NavController,
    mainViewModel: MainViewModel,
    drareRiaViewModel: DrareRiaViewModel,
) {
    // The scope belongs to this composition, so deep-link work launched from it is cancelled once
    // WebScreen leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps an open listing across configuration changes, so ProductListParams
    // must be storable in a saved-state Bundle.
    var showPlp by rememberSaveable { mutableStateOf<ProductListParams?>(null) }

    WebScaffold(
        modifier = Modifier.fillMaxSize(),
        url = url,
        title = title,
        titleColor = titleColor ?: ColorPalette.defaultTitleColor(),
        bottomBarColor = backgroundColor ?: ColorPalette.defaultBackgroundColor(),
        onBack = { navController.popBackStack() },
        onShouldOverrideUrlLoading = { uri ->
            var overrideResult: Boolean
            val isBlocked = urlManager.isBlockedUrl(uri.toString())
            if (isBlocked) {
                // A blocked URL is consumed here, so the page does not navigate to it, and it is
                // opened outside the app instead.
                overrideResult = true
                urlManager.openInBrowser(activity, uri.toString())
            } else {
                val plpIntent = urlManager.resolvePlpRequest(uri)
                if (plpIntent != null) {
                    // Returning true keeps the page where it is, and the listing opens in the
                    // sheet below.
                    overrideResult = true
                    showPlp = plpIntent
                } else {
                    // For every other link the router's own return value decides whether the web
                    // view loads it.
                    overrideResult = urlManager.handleUri(activity, uri, true)
                }
            }
            Logger.log("webFragment", "onShouldOverrideUrlLoading $overrideResult $uri")
            overrideResult
        },
        onShouldInterceptRequest = { uri ->
            val interceptedUrl = DeepLinkRouter.getInterceptUrl(uri)
            val success = interceptedUrl != null
            if (interceptedUrl != null) {
                // The result is returned at once without waiting for the launch, and the activity
                // call is moved onto the main thread.
                coroutineScope.launch(Dispatchers.Main) {
                    // On any activity other than MainTabActivity the deep link is dropped, yet
                    // success is still true.
                    val mainTabActivity = activity as? MainTabActivity
                    mainTabActivity?.openDeepLink(interceptedUrl)
                }
            }
            Logger.log("webFragment", "shouldInterceptRequest $success $uri")
            success
        }
    )

    // The sheet is composed only while showPlp is non-null.
    showPlp?.let { plpParams ->
        val type = plpParams.plpType

        // Each kind of listing gets its own view model instance
        val key = when (type) {
            // String concatenation turns a null into the text "null", so a brand with no code gets
            // the key "plp_brandnull".
            PLPType.BRAND -> "plp_brand" + plpParams.brandCode
            PLPType.CATEGORY -> "plp_category" + plpParams.category?.name
            PLPType.PROMOTION -> "plp_promo" + plpParams.promoCode
            PLPType.SEARCH -> "plp_search" + plpParams.query + plpParams.searchTerm
            // Both purchased listings use fixed keys, so reopening them reuses the same view
            // model.
            PLPType.PURCHASED_PRODUCTS->"purchased"
            PLPType.PURCHASED_PRODUCTS_IN_OFFER->"purchased_offer"
        }

        // When a view model for this key already exists it is returned as is, so the parameters
        // below only take effect when it is first created.
        val productListViewModel: ProductListViewModel = koinViewModel(key = key) {
            // The modal flag is set on a copy, which leaves the saved showPlp value unchanged.
            parametersOf(plpParams.copy(isModal = true))
        }

        // Dismissing the sheet resets showPlp, which removes the sheet on the next recomposition.
        modalBottomSheet(
            onDismiss = { showPlp = null },
            content = { modifier, onBackPress ->
                ProductListContainer(
                    modifier = modifier,
                    viewModel = productListViewModel,
                    onArticleClick = { onBackPress?.invoke() },
                    onGoToInviteOthers = {
                        onBackPress?.invoke()
                        drareRiaViewModel.resetState()
                        mainViewModel.refresh()
                    },
                    onGoToScanProduct = {
                        onBackPress?.invoke()
                        // the scanner is the sheet over the tabs, not a destination
                        (activity as? MainTabActivity)?.openScanner()
                    },
                    onGoToPurchasedProducts = {
                        onBackPress?.invoke()
                        (activity as? MainTabActivity)?.showProductList(
                            ProductListParams(plpType = PLPType.PURCHASED_PRODUCTS)
                        )
                    }
                )
            }
        )
    }

}
