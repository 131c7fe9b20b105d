/*
 * Navigation routes of the order screens, with braces marking path arguments.
 */
package app.ui.orders

enum class OrderRoute(val destination: String) {
    ORDER_HISTORY("ORDER_HISTORY"),
    ORDER_DETAILS("ORDER_DETAILS/{orderCode}/{isOnline}"),
    ONLINE_INVOICE("ONLINE_INVOICE/{invoiceUrl}");
}
