package app.ui.cart

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

private suspend fun CartHostContent.trackCheckoutCoroutine(
    navigator: NavHostController,
    uiState: State<CartUiState>
) {
    // Navigation happens only once forbidden entries have been deleted; otherwise this coroutine
    // does nothing.
    if (CartHostContent.getCartState(uiState).forbiddenEntriesDeleted) {
        navigator.navigate("CHECKOUT")
    }
}
