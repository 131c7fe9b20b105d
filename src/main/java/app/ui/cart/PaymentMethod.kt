/*
 * Payment methods, each paired with the drawable resource used as its icon.
 */
package app.ui.cart

enum class PaymentMethod(val icon: Int) {
    IDEAL(icon = R.drawable.ic_payment_mollie),
    MASTERCARD(icon = R.drawable.ic_mastercard),
    VISA(icon = R.drawable.ic_visa),
    THUISWINKEL(icon = R.drawable.ic_thuiswinkel)
}
