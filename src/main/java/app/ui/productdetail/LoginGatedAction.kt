package app.ui.productdetail

import androidx.compose.runtime.MutableState

/**
 * Wraps [onLoggedIn] behind an auth check: executes it only when the user is logged in,
 * otherwise sets [showLoginPrompt] to true.
 */
internal class LoginGatedAction(
    private val uiState: ProductDetailUiState,
    private val onLoggedIn: () -> Unit,
    private val showLoginPrompt: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Relies on productUiState being non-null. The !! throws if this action is invoked before
     * product state has loaded.
     */
    override fun invoke() {
        // 1 - check logged in
        if (uiState.productUiState!!.isLoggedUser) {
            onLoggedIn.invoke()
        } else {
            // 2 - not logged in, request the login prompt
            showLoginPrompt.value = true
        }
    }
}
