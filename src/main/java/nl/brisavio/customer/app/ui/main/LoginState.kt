/*
 * Immutable login-screen state: loading and outcome flags, nullable when unknown, the origin and
 * next destination, an optional error with a clickable span, welcome status and a promotion link.
 */
package nl.brisavio.customer.app.ui.main

import app.delivery.Destination

data class LoginState(
    val isLoading: Boolean = false,
    val isSuccessful: Boolean? = null,
    val origin: Destination? = null,
    val destination: Destination? = null,
    val error: LoginState.Error? = null,
    val hasDoneWelcome: Boolean? = null,
    val promotionUrl: String? = null,
) {
    data class Error(
        val title: String,
        val message: String,
        val clickableSpan: Pair<Int, Int>? = null,
        val destination: Int? = null
    )
}
