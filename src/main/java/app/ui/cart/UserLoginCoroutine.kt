/*
 * While the state reports sign-in in progress, calls onLogin with the user and true.
 */
package app.ui.cart

import androidx.compose.runtime.State
import com.gartetra.asw.consumer2.network.model.user.User

internal suspend fun userLoginCoroutine(
    onLogin: (User, Boolean) -> Unit,
    cartViewModel: CartViewModel,
    uiState: State<CartUiState>
) {
    val user = uiState.value.user

    if (uiState.value.isSigninIn) {
        user?.let {
            onLogin(user, true)
        }
        // The flag is cleared even when the user is null and onLogin was skipped.
        cartViewModel.setSigningIn(false)
    }
}
