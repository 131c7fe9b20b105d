/*
 * A connection state label with its time in epoch milliseconds, defaulting to UNKNOWN.
 */
package nl.brisavio.customer.utils

data class ConnectionUiState(
    val connectionState: String = "UNKNOWN",
    val timestamp: Long = System.currentTimeMillis()
)
