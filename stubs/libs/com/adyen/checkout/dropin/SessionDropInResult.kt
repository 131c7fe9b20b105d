// Stand-in for Adyen Checkout v5 drop-in (not served by Maven Central): how a session drop-in ended.
package com.adyen.checkout.dropin

import com.adyen.checkout.sessions.core.SessionPaymentResult

sealed class SessionDropInResult {
    class CancelledByUser : SessionDropInResult()

    class Error(val reason: String?) : SessionDropInResult()

    class Finished(val result: SessionPaymentResult) : SessionDropInResult()
}
