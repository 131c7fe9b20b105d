/*
 * Plain enum of quantity limit kinds whose entries carry no data.
 */
package app.order.ui

/** Why a quantity cannot be chosen for a cart entry. */
enum class QuantityLimit {
    REMOVE_PRODUCT,
    REMOVE_MODAL,
    MAX,
    POINTS
}
