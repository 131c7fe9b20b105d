/*
 * Keeps one StateFlow of LoginState that sign-in, sign-out and the welcome steps all update with
 * copy, so each call changes only its own fields and keeps the rest. A sign-in runs login, which
 * fetches a token and then the current user and remembers membership in isMember. signedIn must
 * come after it, because it reads isMember to choose the route it writes into the state. The
 * welcome flag is read from SharedPreferences once, when the use case is built, and only
 * showWelcome writes it back.
 */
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
    /**
     * Private preferences file named by PREFERENCES; KEY_WELCOME_SHOWN is the only key read or
     * written.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private val mutableLoginState =
        MutableStateFlow(LoginState(hasDoneWelcome = preferences.getBoolean(KEY_WELCOME_SHOWN, false)))
    val loginState: StateFlow<LoginState> = mutableLoginState.asStateFlow()

    /** Whether the user signed in last is a club member (has a loyalty card). */
    private var isMember = false

    /**
     * Gets a user token for [uid] and [password], then loads the current user. On success the
     * cart is invalidated (it now belongs to the signed-in user) and [onSuccess] runs; otherwise
     * the error goes into the state and [onFailure] runs. This sign-in leads nowhere by itself:
     * the registration shows its done screen first and then calls [signedIn].
     */
    suspend fun login(uid: String, password: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Clears the previous outcome first, so a retried sign-in shows neither the old error nor
        // an old success while it loads.
        mutableLoginState.update { it.copy(isLoading = true, isSuccessful = null, error = null) }
        val tokenResult = KVApp.oauth.getLoggedUserToken(uid, password, force = true)
        // The user is requested only after a token was obtained; otherwise userResult stays null
        // and the failure branch runs.
        val userResult = if (tokenResult.isSuccessful) KVApp.apis.userController.getUser("current") else null
        if (userResult?.isSuccessful == true) {
            cartRepository.invalidate()
            // A missing body or a null loyalty flag counts as non-member.
            isMember = userResult.body?.loyalty == true
            // isSuccessful stays null here; only signedIn sets it to true.
            mutableLoginState.update { it.copy(isLoading = false) }
            onSuccess()
        } else {
            // Prefers the user call's error, then the token call's. With neither, the message is
            // empty while the title still comes from R.string.error_title.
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

    /** Signs in as above, then routes the user on from where the login started ([signedIn]). */
    suspend fun login(
        uid: String,
        password: String,
        origin: Destination?,
        destination: Destination?,
        onSuccess: () -> Unit,
        onFailure: () -> Unit,
    ) = login(uid, password, { signedIn(origin, destination); onSuccess() }, onFailure)

    /**
     * Marks the sign-in successful with where MainTabActivity.handleLogin takes the user: [origin] is
     * where the login started (the login screen's default [Destination.WelcomeDestination] means
     * nowhere in particular). A member goes back there ([destination], else the origin itself); a
     * non-member who started nowhere in particular, at the checkout, the account or a product is
     * first offered the club (origin [Destination.ClubPromoterDestination]) over that screen.
     */
    fun signedIn(origin: Destination?, destination: Destination?) {
        // Example: origin WelcomeDestination, destination null, non-member. start is null, so
        // promoteClub is true and the state gets origin ClubPromoterDestination and destination
        // WelcomeDestination.
        val start = origin.takeUnless { it is Destination.WelcomeDestination }
        // The list check uses equality, and a member never gets the club offer whatever the
        // origin.
        val promoteClub = !isMember && start in listOf(
            null, Destination.CheckoutDestination, Destination.AccountDestination, Destination.ProductDestination,
        )
        mutableLoginState.update {
            if (promoteClub) {
                it.copy(isSuccessful = true, origin = Destination.ClubPromoterDestination, destination = start ?: Destination.WelcomeDestination)
            } else {
                // Example: a member with origin CheckoutDestination and destination null gets both
                // origin and destination CheckoutDestination.
                it.copy(isSuccessful = true, origin = start, destination = destination ?: start)
            }
        }
    }

    /** Forgets the outcome of the last sign-in; the welcome flag stays. */
    fun logout() {
        // A fresh LoginState drops loading, error, success and routing; only the welcome flag is
        // copied across.
        mutableLoginState.update { LoginState(hasDoneWelcome = it.hasDoneWelcome) }
    }

    /**
     * The first time, records that the welcome was shown and routes to it (origin
     * [Destination.WelcomeDestination]); afterwards marks the welcome flow as done.
     */
    fun showWelcome() {
        // Reads the stored flag, not the state, so the first call per install takes the else
        // branch and every later call, even in the same session, marks the welcome done.
        if (preferences.getBoolean(KEY_WELCOME_SHOWN, false)) {
            mutableLoginState.update { it.copy(hasDoneWelcome = true) }
        } else {
            // apply writes to disk in the background, but the in-memory preferences already return
            // true for the next read.
            preferences.edit().putBoolean(KEY_WELCOME_SHOWN, true).apply()
            mutableLoginState.update { it.copy(origin = Destination.WelcomeDestination) }
        }
    }

    /** Drops the welcome routing once the welcome flow is done. */
    fun completeWelcome() {
        mutableLoginState.update {
            // Any other origin is left untouched, so a sign-in route set in between is kept.
            if (it.origin is Destination.WelcomeDestination) it.copy(origin = null) else it
        }
    }

    private companion object {
        const val PREFERENCES = "login"
        const val KEY_WELCOME_SHOWN = "welcome_shown"
    }
}
