package nl.brisavio.customer.app.ui.splash

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.di.ConfigKey2
import app.di.LoadState
import com.gartetra.asw.consumer2.app.versioning.checkAppVersion
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.service.BrisavioFirebaseMessagingService
import nl.brisavio.customer.utils.ConnectivityUtils

class SplashViewModel(private val application: Application) : AndroidViewModel(application) {

    private var job: Job? = null

    enum class QueueState {
        SHOW_QUEUE,
        LOYALTY,
        SKIP_QUEUE
    }

    /**
     * queueState stays null until getQueueState reaches a decision. result and user are only set
     * by the pass-result callback.
     */
    data class QueueUiState(
        val queueState: QueueState? = null,
        val result: fe.n_2? = null,
        val timestamp: Long? = null,
        val user: User? = null
    )

    enum class SplashState {
        Success, Loading, AuthFail, ServerError, Offline
    }

    /**
     * null means no auth attempt has reported yet, which is distinct from Loading.
     */
    private val mutableSplashState = MutableStateFlow<SplashState?>(null)
    val splashState: StateFlow<SplashState?> = mutableSplashState

    private val mutableQueueUiState = MutableStateFlow(QueueUiState())
    val queueUiState: StateFlow<QueueUiState> = mutableQueueUiState.asStateFlow()

    private fun authGuestUser() {
        mutableSplashState.update { SplashState.Loading }
        // job holds only the latest auth launch. Calling tryAuth again overwrites it without
        // cancelling the earlier one.
        job = viewModelScope.launch(Dispatchers.IO) {
            val result =
                KVApp.oauth.getGuestToken()
            Rb.a_2.a(tc.a_2.a)
                .c("authGuestUser: success: ${result.isSuccessful} code: ${result.response?.b()}")
            if (result.isSuccessful) {
                getOneTrust()
            } else if (isServerError(result)) {
                Rb.a_2.a(tc.a_2.a).c("authGuestUser display server error")
                mutableSplashState.update { SplashState.ServerError }
            } else {
                Rb.a_2.a(tc.a_2.a).c("authGuestUser display auth fail")
                mutableSplashState.update { SplashState.AuthFail }
            }
        }
    }

    private fun authLoggedUser() {
        mutableSplashState.update { SplashState.Loading }
        job = viewModelScope.launch(Dispatchers.IO) {
            val result =
                KVApp.apis.userController.getUser("current")
            Rb.a_2.a(tc.a_2.a)
                .c("authLoggedUser: success: ${result.isSuccessful} code: ${result.response?.b()}")
            if (result.isSuccessful) {
                // The FCM token is refreshed only after the current user loads successfully, and
                // before the wait on analytics state, which may not return soon.
                refreshFcmToken()
                getOneTrust()
            } else {
                // On an auth error the stored session is logged out before AuthFail is shown, so
                // the next tryAuth goes down the guest path.
                if (isAuthError(result)) {
                    KVApp.apis.userController.logout(KVApp.get())
                    Rb.a_2.a(tc.a_2.a)
                        .recordException(Exception("isCredentialsRemovalRequired"))
                }
                mutableSplashState.update { SplashState.AuthFail }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun checkAppVersion(context: Context) {
        context.checkAppVersion(isForced = true)
    }

    private suspend fun getOneTrust() {
        kl.a_2.a.g("SplashActivity").a("getOneTrust")

        // Every emission of the analytics state sets Success. collectLatest keeps suspending until
        // that flow completes, so the launching coroutine stays active meanwhile.
        Wg.i_2.y((KVApp.get() as KVApp).analyticsState).collectLatest {
            mutableSplashState.update { SplashState.Success }
        }
    }

    /**
     * Only 400, 401 and 403 count as auth errors. A missing response gives a null code, which
     * matches none of them.
     */
    private fun isAuthError(response: ResponseApi<User, gl.y_2<User>>): Boolean {
        val code = response.response?.b()
        return listOf(400, 401, 403).contains(code)
    }

    /**
     * Only 500 and 503 show the server error. Any other failure, including a missing response,
     * ends in AuthFail.
     */
    private fun isServerError(response: ResponseApi<Token, gl.y_2<Token>>): Boolean {
        val code = response.response?.b()
        return listOf(500, 503).contains(code)
    }

    private fun refreshFcmToken() {
        BrisavioFirebaseMessagingService.refreshToken(KVApp.get())
    }

    /**
     * This restores every field to null, including result and user, not just queueState.
     */
    fun resetQueueUiState() {
        mutableQueueUiState.value = QueueUiState()
    }

    fun getQueueState(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {

            // collectLatest re-runs this block for every new config load state and drops the
            // previous run. The EMPTY state is ignored, so nothing is decided until config has
            // loaded.
            KVApp.get().getConfigHolder().getLoadState().collectLatest { state ->
                if (state == LoadState.EMPTY) return@collectLatest

                // Only a value equal to true enables the queue. A missing or non-boolean value
                // skips it.
                val queueItEnabled =
                    (KVApp.get() as KVApp).getConfigValue(ConfigKey2.QueueItEnabled) == true
                if (!queueItEnabled) {
                    mutableQueueUiState.update { it.copy(queueState = QueueState.SKIP_QUEUE) }
                    return@collectLatest
                }

                // Any throwable, including a failed cast of the config values to String below,
                // sets SKIP_QUEUE so the splash is never left without a queue decision.
                try {
                    val callback: fe.i_2 = object : fe.i_2 {
                        override fun a(queueTryPassResult: fe.n_2) {

                            val kvApp = KVApp.get() as KVApp
                            val user = kvApp.user.e()

                            // case user is out of queue or just finish the queue
                            if (!queueTryPassResult.c() && queueTryPassResult.a() != null && queueTryPassResult.b() != null) {

                                // case LOYALTY user finished the queue and will go into the main page - MY360
                                if (user != null && user.loyalty != false) {
                                    mutableQueueUiState.update {
                                        it.copy(
                                            queueState = QueueState.LOYALTY,
                                            result = queueTryPassResult,
                                            user = user
                                        )
                                    }
                                } else {
                                    // case NON-LOYALTY user need to join the queue
                                    mutableQueueUiState.update {
                                        it.copy(
                                            queueState = QueueState.SHOW_QUEUE,
                                            result = queueTryPassResult,
                                        )
                                    }
                                }
                            } else {
                                // case user pass the queue
                                mutableQueueUiState.update {
                                    it.copy(
                                        queueState = QueueState.SKIP_QUEUE,
                                        result = queueTryPassResult,
                                        user = user
                                    )
                                }
                            }
                        }

                        override fun b(
                            errorMessage: String?,
                            errorCode: fe.a_2?
                        ) {
                            // The error callback also skips the queue, whatever the message or
                            // code.
                            mutableQueueUiState.update { it.copy(queueState = QueueState.SKIP_QUEUE) }
                        }
                    }

                    val kvApp = KVApp.get() as KVApp

                    val customerId = kvApp.getConfigValue(ConfigKey2.QueueItCustomerId)
                    val aliasId = kvApp.getConfigValue(ConfigKey2.QueueItAliasId)
                    val layoutName = kvApp.getConfigValue(ConfigKey2.QueueItLayoutName)

                    kl.a_2.a.a("queue config: " + customerId + "\n" + aliasId + "\n" + layoutName + "\n")

                    fe.h_2(
                        context,
                        (KVApp.get() as KVApp).getConfigValue(ConfigKey2.QueueItCustomerId) as String,
                        (KVApp.get() as KVApp).getConfigValue(ConfigKey2.QueueItAliasId) as String,
                        (KVApp.get() as KVApp).getConfigValue(ConfigKey2.QueueItLayoutName) as String,
                        null,
                        callback
                    ).s()
                } catch (_: Throwable) {
                    mutableQueueUiState.update { it.copy(queueState = QueueState.SKIP_QUEUE) }
                }

            }
        }
    }

    fun tryAuth(context: Context) {
        val isLoggedUser = isLoggedUser(context)
        kl.a_2.a.g("SplashActivity").a("tryAuth isLoggedUser $isLoggedUser")
        // When offline, neither the version check nor auth runs. Only Offline is emitted, and the
        // caller must call tryAuth again to retry.
        if (ConnectivityUtils.isOnline(context)) {
            // The version check runs before auth starts, with isForced set to true.
            checkAppVersion(context)
            Rb.a_2.a(tc.a_2.a)
                .c("TryAuth isLoggedUser: $isLoggedUser")
            if (isLoggedUser) authLoggedUser()
            else authGuestUser()
        } else {
            Rb.a_2.a(tc.a_2.a).c("TryAuth display offline")
            mutableSplashState.update { SplashState.Offline }
            kl.a_2.a.g("SplashActivity").a("tryAuth offline")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling job covers the auth coroutine only. The coroutine from getQueueState is not
        // stored here and ends with viewModelScope.
        job?.cancel()
    }


}
