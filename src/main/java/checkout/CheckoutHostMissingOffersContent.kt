/*
 * Hosts the missing-offers step of checkout. It takes the missing-offers and wish-list view models
 * from Koin, feeds their collected states into MissingPromotionComposable and routes the
 * composable's callbacks back to them or to the two navigation controllers. Effects keep the cart
 * refreshed, pop the screen once per error and restore the view model when the content is
 * disposed. checkoutNavController moves within checkout, while navController leaves checkout or
 * restarts it.
 */
package checkout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import app.analytics.FirebaseTracker
import app.analytics.events.PurchaseEvent
import app.ext.collectAsStateWithLifecycle
import app.ui.wishlist.WishListUiState
import app.ui.wishlist.WishListViewModel
import app.ui.payment.PaymentViewModel
import app.ui.payment.AdyenManager
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

// The missing offers part of CheckoutHostScreen.kt (its payment part is in the build).
@Composable
private fun CheckoutHostContent(
    checkoutViewModel: CheckoutViewModel,
    onOpenUrl: (String) -> Unit,
    navController: NavController,
    checkoutNavController: NavHostController,
    checkoutUiState: State<CheckoutUiState>
) {
    // koinViewModel ties each view model to the current ViewModelStoreOwner, normally this
    // destination's back stack entry, so its state survives recomposition and configuration
    // changes.
    val missingOffersViewModel: MissingOffersViewModel = koinViewModel()
    val wishListViewModel: WishListViewModel = koinViewModel()
    val missingOffersUiState by missingOffersViewModel.uiState.collectAsStateWithLifecycle()
    // initialValue supplies an empty wish-list state until the flow first emits.
    val wishListUiState by wishListViewModel.uiState.collectAsStateWithLifecycle(initialValue = WishListUiState())
    // Read on every recomposition and passed both to refreshCart and to the composable, so both
    // see the same mode.
    val isOnlyDelivery = checkoutViewModel.isOnlyDelivery()

    // This refreshes whenever the cart in the state changes. If refreshCart emits a new cart, the
    // effect runs again.
    LaunchedEffect(missingOffersUiState.cartState) {
        missingOffersViewModel.refreshCart(missingOffersUiState.cartState, isOnlyDelivery)
    }

    // The error is marked as shown before popping, so it is not seen as pending again. The effect
    // is keyed on the error, so each new error pops only once.
    LaunchedEffect(missingOffersUiState.error) {
        // A null error does nothing, so clearing the error never pops the screen.
        if (missingOffersUiState.error != null) {
            missingOffersViewModel.onErrorShown()
            navController.popBackStack()
        }
    }

    // restore runs only on disposal, when this content leaves composition.
    DisposableEffect(Unit) {
        onDispose { missingOffersViewModel.restore() }
    }

    // onContinue reads checkoutUiState.value at tap time, so it follows the latest nextDestination
    // rather than the one seen when this was composed.
    MissingPromotionComposable(
        modifier = Modifier.fillMaxWidth(),
        uiState = missingOffersUiState,
        wishListUiState = wishListUiState,
        isOnlyDelivery = isOnlyDelivery,
        onDeleteOnlineEntry = { entry, index ->
            missingOffersViewModel.deleteEntry(entry, index)
        },
        onEntryIndexChanged = { entry, index ->
            missingOffersViewModel.onEntryIndexChanged(entry, index)
        },
        onEntryRemoved = { entry ->
            wishListViewModel.onEntrySelected(entry)
        },
        onMissingPromotionClick = onOpenUrl,
        onGoToPayment = {
            // Returns to the running checkout, or starts a fresh one replacing any existing checkout entry
            if (missingOffersUiState.isOpenedFromCheckout) {
                checkoutNavController.popBackStack()
            } else {
                // The route must name the app graph's CHECKOUT destination; inclusive true removes
                // the old CHECKOUT entry as well.
                navController.navigate("CHECKOUT", NavOptions.Builder().setPopUpTo("CHECKOUT", true).build())
            }
        },
        onRetry = { missingOffersViewModel.retry() },
        onContinue = { checkoutNavController.navigate(checkoutUiState.value.nextDestination.route) },
        onErrorConsumed = { missingOffersViewModel.dismissError() }
    )
}
