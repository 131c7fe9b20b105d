/*
 * Pairs each of two delivery choices with a fixed string code.
 */
package ui.cart.order

enum class DeliveryMethod(val code: String) {
    PICKUP("PICKUP_IN_STORE"),
    DELIVERY("HOME")
}
