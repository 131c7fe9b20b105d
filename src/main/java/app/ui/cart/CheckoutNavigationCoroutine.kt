/*
 * Navigates to the CHECKOUT route through the navigateTo helper, but only when the current cart
 * state has cartMerge set.
 */
package app.ui.cart

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import nl.brisavio.customer.utils.navigateTo

internal suspend fun checkoutNavigationCoroutine(
    navigator: NavHostController,
    uiState: State<CartUiState>
) {
    if (uiState.value.cartMerge) {
        navigateTo(navigator, "CHECKOUT")
    }
}
