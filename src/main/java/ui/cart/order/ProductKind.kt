/*
 * Lists single product kinds and combinations of FP, TP and DIGITAL.
 */
package ui.cart.order

enum class ProductKind {
    SINGLE,
    DIGITAL,
    FP_TP_DIGITAL,
    FP_DIGITAL,
    TP_DIGITAL,
    FP_TP
}
