// Stand-in for Adyen Checkout v5 sessions-core (not served by Maven Central): a checkout session's id and data.
package com.adyen.checkout.sessions.core

data class SessionModel(val id: String, val sessionData: String?)
