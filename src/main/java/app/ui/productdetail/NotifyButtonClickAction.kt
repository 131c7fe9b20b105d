/*
 * Routes a notify-button tap by login state.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState

/**
 * Click of the out-of-stock notify button: a logged-in user gets the action, anyone else the
 * login prompt.
 */
internal class NotifyButtonClickAction(
    private val uiState: ProductDetailUiState,
    private val onClick: () -> Unit,
    private val showLogin: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A missing product state or an unknown login flag counts as logged out and shows the
        // login prompt.
        if (uiState.productUiState?.isLoggedUser == true) onClick() else showLogin.value = true
    }
}
