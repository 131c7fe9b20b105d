package nl.brisavio.customer.app.ui.main

import android.content.Context
import app.delivery.Destination
import app.repository.CartRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp

/**
 * Signs the user in and out and holds the resulting [LoginState], which MainTabActivity routes
 * by. Whether the welcome flow was shown is kept in the app's preferences.
 */
class LoginUseCase(
    private val context: Context,
    private val cartRepository: CartRepository,
) {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private val mutableLoginState =
        MutableStateFlow(LoginState(hasDoneWelcome = preferences.getBoolean(KEY_WELCOME_SHOWN, false)))
    val loginState: StateFlow<LoginState> = mutableLoginState.asStateFlow()

    /**
     * Gets a user token for [uid] and [password], then loads the current user. On success the
     * cart is invalidated (it now belongs to the signed-in user) and [onSuccess] runs; otherwise
     * the error goes into the state and [onFailure] runs. [origin] and [destination] go into the
     * state of a successful login, for MainTabActivity's routing.
     */
    suspend fun login(uid: String, password: String, onSuccess: () -> Unit, onFailure: () -> Unit) =
        login(uid, password, null, null, onSuccess, onFailure)

    suspend fun login(
        uid: String,
        password: String,
        origin: Destination?,
        destination: Destination?,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) {
        mutableLoginState.update { it.copy(isLoading = true, isSuccessful = null, error = null) }
        val tokenResult = KVApp.oauth.getLoggedUserToken(uid, password, force = true)
        val userResult = if (tokenResult.isSuccessful) KVApp.apis.userController.getUser("current") else null
        if (userResult?.isSuccessful == true) {
            cartRepository.invalidate()
            mutableLoginState.update { it.copy(isLoading = false, isSuccessful = true, origin = origin, destination = destination) }
            onSuccess()
        } else {
            val message = userResult?.formattedErrorBody ?: tokenResult.formattedErrorBody ?: ""
            mutableLoginState.update {
                it.copy(
                    isLoading = false,
                    isSuccessful = false,
                    error = LoginState.Error(context.getString(R.string.error_title), message),
                )
            }
            onFailure()
        }
    }

    /** Forgets the outcome of the last sign-in; the welcome flag stays. */
    fun logout() {
        mutableLoginState.update { LoginState(hasDoneWelcome = it.hasDoneWelcome) }
    }

    /**
     * The first time, records that the welcome was shown and routes to it (origin
     * [Destination.WelcomeDestination]); afterwards marks the welcome flow as done.
     */
    fun showWelcome() {
        if (preferences.getBoolean(KEY_WELCOME_SHOWN, false)) {
            mutableLoginState.update { it.copy(hasDoneWelcome = true) }
        } else {
            preferences.edit().putBoolean(KEY_WELCOME_SHOWN, true).apply()
            mutableLoginState.update { it.copy(origin = Destination.WelcomeDestination) }
        }
    }

    /** Drops the welcome routing once the welcome flow is done. */
    fun completeWelcome() {
        mutableLoginState.update {
            if (it.origin is Destination.WelcomeDestination) it.copy(origin = null) else it
        }
    }

    private companion object {
        const val PREFERENCES = "login"
        const val KEY_WELCOME_SHOWN = "welcome_shown"
    }
}
