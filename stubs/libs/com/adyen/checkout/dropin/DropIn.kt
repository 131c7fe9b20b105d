// Stand-in for Adyen Checkout v5 drop-in (com.adyen.checkout:drop-in, not served by Maven Central).
// There is no card form here: a launched session is handed back at once as finished, carrying the
// session's own data as its result (unpaid), so the app's backend decides the payment; a session
// without an id ends as an error. Only a test sets [shopper], who pays the session in its place.
package com.adyen.checkout.dropin

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.adyen.checkout.sessions.core.CheckoutSession
import com.adyen.checkout.sessions.core.SessionModel
import com.adyen.checkout.sessions.core.SessionPaymentResult

object DropIn {
    /** The shopper's part, set by a test only: pays the session at the provider and returns its session result. */
    var shopper: ((SessionModel) -> String)? = null

    fun registerForDropInResult(
        caller: ActivityResultCaller,
        callback: SessionDropInCallback,
    ): ActivityResultLauncher<SessionModel> =
        caller.registerForActivityResult(SessionDropInContract()) { callback.onDropInResult(it) }

    /** Launches the drop-in for the session with the given launcher (the stand-in's launcher answers at once). */
    fun launch(
        context: Context,
        launcher: ActivityResultLauncher<SessionModel>,
        checkoutSession: CheckoutSession,
        configuration: DropInConfiguration,
    ) = launcher.launch(checkoutSession.sessionModel)

    private class SessionDropInContract : ActivityResultContract<SessionModel, SessionDropInResult?>() {
        override fun createIntent(context: Context, input: SessionModel): Intent = Intent()

        // Every launch is answered here at once, so no drop-in screen is ever shown and the
        // context and configuration given to launch go unused; the library's drop-in opens its own
        // payment screen.
        override fun getSynchronousResult(context: Context, input: SessionModel): SynchronousResult<SessionDropInResult?> =
            SynchronousResult(
                if (input.id.isBlank()) SessionDropInResult.Error("no session")
                else SessionDropInResult.Finished(SessionPaymentResult(input.id, shopper?.invoke(input) ?: input.sessionData)),
            )

        override fun parseResult(resultCode: Int, intent: Intent?): SessionDropInResult? = null
    }
}
