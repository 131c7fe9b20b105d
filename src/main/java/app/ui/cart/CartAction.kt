/*
 * Defines five cart action constants, carrying no data or behavior.
 */
package app.ui.cart

enum class CartAction {
    SHARE,
    DELETE_ALL,
    RESET_OFFLINE,
    DELETE_SELECTED_OFFLINE,
    ORDER_CONFIRMATION
}
