/*
 * Kinds of upsell failure; the only one is a missing upsell product.
 */
package app.order.ui

enum class UpsellError {
    NO_UPSELL_PRODUCT
}
