package checkout

/**
 * The code is the string value tied to each option. Keep it unchanged when renaming constants.
 */
enum class CheckoutDeliveryType(val code: String) {
    PICKUP("PICKUP_IN_STORE"),
    DELIVERY("HOME"),
    NONE("")
}

/** The checkout screens' name for the delivery type (pickup, delivery, none). */
typealias CheckoutType = CheckoutDeliveryType
