/*
 * Holds the state for a session-based Adyen Drop-in payment: the session model to send, the
 * created checkout session, and the drop-in result. startSession combines sessionModel with a
 * drop-in configuration that is built lazily, then publishes the resulting CheckoutSession through
 * checkoutSessionFlow. The launcher must be supplied through setCaller before caller is read.
 * resetSession, and its aliases clearSession and reset, clear all three state values at once.
 */
package app.ui.payment

import android.content.Context
import com.adyen.checkout.sessions.core.SessionModel
import androidx.activity.result.ActivityResultLauncher
import com.adyen.checkout.sessions.core.CheckoutSession
import com.adyen.checkout.sessions.core.CheckoutSessionProvider
import com.adyen.checkout.sessions.core.CheckoutSessionResult
import com.adyen.checkout.core.CheckoutEnvironment
import com.adyen.checkout.dropin.SessionDropInResult as CheckoutResult
import com.adyen.checkout.dropin.DropInConfiguration
import com.adyen.checkout.dropin.DropInSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp
import config.ConfigKey

class AdyenManager(
    context: Context,
) {
    /**
     * Read once, on first use. A null config value falls back to an empty string, while a non-null
     * value that is not a String makes the cast throw.
     */
    private val apiKey: String by lazy {
        KVApp.get().getConfigValue(ConfigKey.AdyenClientKey) as String? ?: ""
    }
    /**
     * startSession sends whatever this holds, so a real id and sessionData must be assigned before
     * it is called.
     */
    var sessionModel: SessionModel = SessionModel(id = "", sessionData = "")
    /**
     * Because this is lateinit, reading it before setCaller has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var caller: ActivityResultLauncher<SessionModel>
        private set
    private val checkoutSessionState: MutableStateFlow<CheckoutSession?> = MutableStateFlow(null)
    val checkoutSessionFlow: StateFlow<CheckoutSession?> = checkoutSessionState.asStateFlow()
    /**
     * This is public and mutable, and paymentResult is a read-only view of the same flow.
     */
    val result: MutableStateFlow<CheckoutResult?> = MutableStateFlow(null)
    val paymentResult: StateFlow<CheckoutResult?> = result.asStateFlow()

    fun setCaller(launcher: ActivityResultLauncher<SessionModel>) {
        caller = launcher
    }

    /**
     * Returns the mutable flow itself, not the read-only paymentResult view.
     */
    fun resultFlow() = result

    fun clearSession() = resetSession()

    fun reset() = resetSession()

    /**
     * Built once, on first access, so apiKey is resolved at that moment and later config changes
     * are not picked up.
     */
    private val dropInConfiguration: DropInConfiguration by lazy {
        val checkoutEnvironment = CheckoutEnvironment.DEFAULT
        val dropInConfiguration =
            DropInConfiguration
                .Builder(context, checkoutEnvironment, apiKey)
                .setShowStoredPaymentMethods(true)
                .setEnableStoredPaymentMethods(true)
                .setEnableRemoveStoredPaymentMethods(true)
        val dropInSettings =
            DropInSettings
                .Builder(context, checkoutEnvironment, apiKey)
                .setShowStorePaymentField(true)
                .setEnableGooglePay(false)
                .setEnableAnalytics(false)
        dropInConfiguration.setDropInSettings(dropInSettings.build()).build()
    }

    fun resetSession() {
        sessionModel = SessionModel(id = "", sessionData = "")
        checkoutSessionState.update { null }
        result.update { null }
    }

    fun getDropInSettings() = dropInConfiguration

    /**
     * Any non-Success result clears the published session instead of leaving a previous one in
     * place.
     */
    suspend fun startSession() {
        val checkoutSession = CheckoutSessionProvider.createSession(sessionModel, dropInConfiguration)
        if (checkoutSession is CheckoutSessionResult.Success) {
            checkoutSessionState.update { checkoutSession.session }
        } else {
            checkoutSessionState.update { null }
        }
    }
}
