package app.ui.cart

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import nl.brisavio.customer.utils.navigateTo

private suspend fun CartHostContent.checkoutNavigationCoroutine(
    navigator: NavHostController,
    uiState: State<CartUiState>
) {
    // Navigation to checkout is gated on the cart merge flag, using the shared navigateTo helper.
    if (CartHostContent.getCartState(uiState).cartMerge) {
        navigateTo(navigator, "CHECKOUT")
    }
}
