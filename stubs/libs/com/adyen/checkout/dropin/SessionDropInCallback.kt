// Stand-in for Adyen Checkout v5 drop-in (not served by Maven Central): receives the session drop-in result.
package com.adyen.checkout.dropin

interface SessionDropInCallback {
    fun onDropInResult(sessionDropInResult: SessionDropInResult?)
}
