/*
 * Names four pickup order fields; ordinal follows the listed order.
 */
package ui.cart.order

enum class PickupOrderField {
    TITLE, SUBTITLE, DELIVERY_DATE, PICKUP_ADDRESS
}
