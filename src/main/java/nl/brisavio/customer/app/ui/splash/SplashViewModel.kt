/*
 * Runs the splash screen's startup checks and publishes their outcome through two state flows that
 * the screen observes. tryAuth is the entry point for authentication: offline ends at Offline, and
 * online either fetches a guest token or reloads the signed-in user, then waits for analytics
 * state before reporting Success. getQueueState works independently, waiting for remote config and
 * then asking the waiting-room SDK whether the user must queue. The result lands in queueUiState.
 */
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
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.service.BrisavioFirebaseMessagingService
import nl.brisavio.customer.utils.ConnectivityUtils
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import retrofit2.Response
import timber.log.Timber

class SplashViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Holds the most recent auth coroutine; each auth call overwrites it, and onCleared cancels
     * it.
     */
    private var job: Job? = null

    /**
     * SKIP_QUEUE is also the fallback when the queue is disabled, the SDK fails or setup throws.
     */
    enum class QueueState {
        SHOW_QUEUE,
        LOYALTY,
        SKIP_QUEUE
    }

    /**
     * All-null defaults mean no queue decision has been made yet; result carries the raw SDK
     * outcome for the screen.
     */
    data class QueueUiState(
        val queueState: QueueState? = null,
        val result: com.queue_it.androidsdk.QueueTryPassResult? = null,
        val timestamp: Long? = null,
        val user: User? = null
    )

    enum class SplashState {
        Success, Loading, AuthFail, ServerError, Offline
    }

    /**
     * Starts as null so observers can tell "not started" apart from Loading.
     */
    private val mutableSplashState = MutableStateFlow<SplashState?>(null)
    val splashState: StateFlow<SplashState?> = mutableSplashState

    private val mutableQueueUiState = MutableStateFlow(QueueUiState())
    val queueUiState: StateFlow<QueueUiState> = mutableQueueUiState.asStateFlow()

    /**
     * Loading is set before the launch so observers see it at once. Only 500 and 503 count as
     * server errors, so a 502 or a missing response ends in AuthFail. On success the coroutine
     * suspends inside getOneTrust.
     */
    private fun authGuestUser() {
        mutableSplashState.update { SplashState.Loading }
        job = viewModelScope.launch(Dispatchers.IO) {
            val result =
                KVApp.oauth.getGuestToken()
            Firebase.crashlytics
                .log("authGuestUser: success: ${result.isSuccessful} code: ${result.response?.code()}")
            if (result.isSuccessful) {
                getOneTrust()
            } else if (isServerError(result)) {
                Firebase.crashlytics.log("authGuestUser display server error")
                mutableSplashState.update { SplashState.ServerError }
            } else {
                Firebase.crashlytics.log("authGuestUser display auth fail")
                mutableSplashState.update { SplashState.AuthFail }
            }
        }
    }

    /**
     * Every failure ends in AuthFail, including a 500, because this path has no ServerError
     * branch. Only 400, 401 or 403 also log the user out and record a non-fatal exception. On
     * success the device token is registered before waiting for analytics.
     */
    private fun authLoggedUser() {
        mutableSplashState.update { SplashState.Loading }
        job = viewModelScope.launch(Dispatchers.IO) {
            val result =
                KVApp.apis.userController.getUser("current")
            Firebase.crashlytics
                .log("authLoggedUser: success: ${result.isSuccessful} code: ${result.response?.code()}")
            if (result.isSuccessful) {
                refreshFcmToken()
                getOneTrust()
            } else {
                if (isAuthError(result)) {
                    KVApp.apis.userController.logout(KVApp.get())
                    Firebase.crashlytics
                        .recordException(Exception("isCredentialsRemovalRequired"))
                }
                mutableSplashState.update { SplashState.AuthFail }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun checkAppVersion(context: Context) {
        context.checkAppVersion(refresh = true)
    }

    /**
     * Suspends until analyticsState yields a non-null value, then reports Success. The collection
     * keeps running afterwards, so the calling job stays active until it is cancelled. Repeated
     * Success updates produce no new emission because StateFlow skips equal values.
     */
    private suspend fun getOneTrust() {
        Timber.tag("SplashActivity").d("getOneTrust")

        KVApp.get().analyticsState.filterNotNull().collectLatest {
            mutableSplashState.update { SplashState.Success }
        }
    }

    private fun isAuthError(response: ResponseApi<User, Response<User>>): Boolean {
        // A null code, meaning no HTTP response, is not in the list, so the result is false.
        val code = response.response?.code()
        return listOf(400, 401, 403).contains(code)
    }

    private fun isServerError(response: ResponseApi<Token, Response<Token>>): Boolean {
        val code = response.response?.code()
        return listOf(500, 503).contains(code)
    }

    private fun refreshFcmToken() {
        BrisavioFirebaseMessagingService.registerDeviceToken(KVApp.get())
    }

    /**
     * Clears the previous decision so the next one is emitted as a change. Without this, a second
     * SKIP_QUEUE equal to the stored state would not reach collectors.
     */
    fun resetQueueUiState() {
        mutableQueueUiState.value = QueueUiState()
    }

    /**
     * Each non-EMPTY config state reruns the whole check, so a config reload can call tryPass
     * again.
     */
    fun getQueueState(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {

            KVApp.get().configHolder.state.collectLatest { state ->
                if (state == LoadState.EMPTY) return@collectLatest

                // A null or missing flag compares unequal to true, so the queue is treated as
                // disabled.
                val queueItEnabled =
                    KVApp.get().getConfigValue<Boolean>(ConfigKey2.QueueItEnabled) == true
                if (!queueItEnabled) {
                    mutableQueueUiState.update { it.copy(queueState = QueueState.SKIP_QUEUE) }
                    return@collectLatest
                }

                try {
                    // The SDK may call back on any thread; MutableStateFlow.update is atomic, so
                    // these writes need no extra locking.
                    val callback: com.queue_it.androidsdk.QueueITWaitingRoomProviderListener = object : com.queue_it.androidsdk.QueueITWaitingRoomProviderListener {
                        override fun onSuccess(queueTryPassResult: com.queue_it.androidsdk.QueueTryPassResult) {

                            // Queue applies only when the user has not passed through and both
                            // URLs are present. A user whose loyalty is null still counts as
                            // loyalty, since only an explicit false excludes them. With no user at
                            // all the result is SHOW_QUEUE.
                            val kvApp = KVApp.get()
                            val user = kvApp.user.value

                            // case user is out of queue or just finish the queue
                            if (!queueTryPassResult.isPassedThrough && queueTryPassResult.queueUrl != null && queueTryPassResult.targetUrl != null) {

                                // case LOYALTY user finished the queue and will go into the main page - MY360
                                if (user != null && user.loyalty != false) {
                                    // Keeps the user so the screen can route a loyalty user
                                    // straight onward.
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
                                        // The user field is not set here, so it keeps whatever
                                        // value the previous state held.
                                        it.copy(
                                            queueState = QueueState.SHOW_QUEUE,
                                            result = queueTryPassResult,
                                        )
                                    }
                                }
                            } else {
                                // case user pass the queue
                                mutableQueueUiState.update {
                                    // Reached when the user has passed through or either URL is
                                    // missing.
                                    it.copy(
                                        queueState = QueueState.SKIP_QUEUE,
                                        result = queueTryPassResult,
                                        user = user
                                    )
                                }
                            }
                        }

                        override fun onFailure(
                            errorMessage: String?,
                            errorCode: com.queue_it.androidsdk.Error?
                        ) {
                            // SDK errors let the user continue instead of blocking the splash
                            // screen.
                            mutableQueueUiState.update { it.copy(queueState = QueueState.SKIP_QUEUE) }
                        }
                    }

                    val kvApp = KVApp.get()

                    // These values are read only for the debug log; the provider call below reads
                    // them again.
                    val customerId = kvApp.getConfigValue<String>(ConfigKey2.QueueItCustomerId)
                    val aliasId = kvApp.getConfigValue<String>(ConfigKey2.QueueItAliasId)
                    val layoutName = kvApp.getConfigValue<String>(ConfigKey2.QueueItLayoutName)

                    Timber.d("queue config: " + customerId + "\n" + aliasId + "\n" + layoutName + "\n")

                    // A null config value makes the as String cast throw, which the catch below
                    // turns into SKIP_QUEUE.
                    com.queue_it.androidsdk.QueueITWaitingRoomProvider(
                        context,
                        KVApp.get().getConfigValue<String>(ConfigKey2.QueueItCustomerId) as String,
                        KVApp.get().getConfigValue<String>(ConfigKey2.QueueItAliasId) as String,
                        KVApp.get().getConfigValue<String>(ConfigKey2.QueueItLayoutName) as String,
                        null,
                        callback
                    ).tryPass()
                } catch (_: Throwable) {
                    mutableQueueUiState.update { it.copy(queueState = QueueState.SKIP_QUEUE) }
                }

            }
        }
    }

    /**
     * Login status is read before the connectivity check so it is logged either way. Offline skips
     * the version check and never starts an auth job.
     */
    fun tryAuth(context: Context) {
        val isLoggedUser = isLoggedUser(context)
        Timber.tag("SplashActivity").d("tryAuth isLoggedUser $isLoggedUser")
        if (ConnectivityUtils.isOnline(context)) {
            checkAppVersion(context)
            Firebase.crashlytics
                .log("TryAuth isLoggedUser: $isLoggedUser")
            if (isLoggedUser) authLoggedUser()
            else authGuestUser()
        } else {
            Firebase.crashlytics.log("TryAuth display offline")
            mutableSplashState.update { SplashState.Offline }
            Timber.tag("SplashActivity").d("tryAuth offline")
        }
    }

    /**
     * Cancels the auth coroutine, which may still be suspended in getOneTrust's collection.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }


}
