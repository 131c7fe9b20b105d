/*
 * Navigates to the CHECKOUT route directly on the NavHostController once the state reports
 * forbiddenEntriesDeleted.
 */
package app.ui.cart

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

internal suspend fun trackCheckoutCoroutine(
    navigator: NavHostController,
    uiState: State<CartUiState>
) {
    if (uiState.value.forbiddenEntriesDeleted) {
        navigator.navigate("CHECKOUT")
    }
}
