// Stand-in for Adyen Checkout v5 sessions-core (not served by Maven Central): the result of a finished session.
package com.adyen.checkout.sessions.core

data class SessionPaymentResult(val sessionId: String?, val sessionResult: String?)
