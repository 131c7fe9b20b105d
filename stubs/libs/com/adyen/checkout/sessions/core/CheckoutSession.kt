// Stand-in for Adyen Checkout v5 sessions-core (not served by Maven Central): a started checkout session.
package com.adyen.checkout.sessions.core

import com.adyen.checkout.dropin.DropInConfiguration

class CheckoutSession(val sessionModel: SessionModel, val configuration: DropInConfiguration)

sealed class CheckoutSessionResult {
    class Success(val session: CheckoutSession) : CheckoutSessionResult()

    class Error(val reason: String?) : CheckoutSessionResult()
}

// No Adyen server here: a session with an id is taken as it is; one without an id is an error.
object CheckoutSessionProvider {
    suspend fun createSession(sessionModel: SessionModel, configuration: DropInConfiguration): CheckoutSessionResult =
        if (sessionModel.id.isBlank()) CheckoutSessionResult.Error("no session")
        else CheckoutSessionResult.Success(CheckoutSession(sessionModel, configuration))
}
