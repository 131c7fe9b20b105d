// Stand-in for Adyen Checkout v5 sessions-core (not served by Maven Central): the session's setup options.
package com.adyen.checkout.sessions.core

data class SessionSetupConfiguration(
    val enableStoreDetails: Boolean? = null,
    val showInstallmentAmount: Boolean? = null,
    val installmentOptions: Map<String, SessionSetupInstallmentOptions?>? = null,
)

data class SessionSetupInstallmentOptions(
    val plans: List<String>? = null,
    val preselectedValue: Int? = null,
    val values: List<Int>? = null,
)
