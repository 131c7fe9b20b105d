/*
 * Runs the password login off the main thread and exposes the use case's login state as its UI
 * state. The view model keeps no state of its own, so uiState and the isLoading guard both read
 * the same loginState flow.
 */
package account

import analytics.AdjustTracker
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.delivery.Destination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.LoginState
import nl.brisavio.customer.app.ui.main.LoginUseCase

/**
 * Password step of login: signs in through [LoginUseCase], whose [LoginState] (with the origin and
 * destination of the login) MainTabActivity routes by.
 */
class LoginViewModel(
    app: Application,
    private val loginUseCase: LoginUseCase,
) : AndroidViewModel(app) {

    /**
     * Returns the use case's own flow, so collectors see every state it emits.
     */
    fun uiState(): StateFlow<LoginState> = loginUseCase.loginState

    /** With [track] the completed login is reported to attribution (Adjust). */
    fun submit(
        email: String,
        password: String,
        track: Boolean,
        origin: Destination?,
        destination: Destination?,
    ) {
        // Drops a submit while a login is already loading, for example a second tap on the button.
        if (loginUseCase.loginState.value.isLoading) return
        viewModelScope.launch(Dispatchers.IO) {
            // On success the login is reported only when track is true. With no user, a null uid
            // is sent and loyalty is false, because the null-safe comparison with true yields
            // false for null.
            loginUseCase.login(
                email,
                password,
                onSuccess = {
                    if (track) AdjustTracker.trackLogin(KVApp.user?.uid, KVApp.user?.loyalty == true)
                },
                onFailure = {},
                origin = origin,
                destination = destination,
            )
        }
    }
}
