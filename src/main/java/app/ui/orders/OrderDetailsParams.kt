/*
 * Carries an order code and an online flag for order details.
 */
package app.ui.orders

data class OrderDetailsParams(val orderCode: String, val isOnline: Boolean)
