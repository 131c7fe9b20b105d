/*
 * Names three fulfillment kinds: ONLINE, OFFLINE and OFFLINE_MIXED.
 */
package app.ui.cart

enum class FulfillmentType {
    ONLINE,
    OFFLINE,
    OFFLINE_MIXED
}
