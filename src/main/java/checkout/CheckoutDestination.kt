/*
 * Lists checkout destinations as string values; only PAYMENT's value holds a {checkoutType}
 * placeholder, the rest equal their names.
 */
package checkout

enum class CheckoutDestination(val destination: String) {
    COMPLETE_PROFILE("COMPLETE_PROFILE"),
    CHECKOUT_PAGE("CHECKOUT_PAGE"),
    MISSING_PRODUCTS_FOR_PICKUP("MISSING_PRODUCTS_FOR_PICKUP"),
    MISSING_PROMOTIONS("MISSING_PROMOTIONS"),
    PAYMENT("PAYMENT/{checkoutType}"),
    ORDER_CONFIRMATION("ORDER_CONFIRMATION")
}
