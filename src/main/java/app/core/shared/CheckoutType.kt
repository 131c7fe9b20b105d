/*
 * An interface with one Boolean method, alwaysTrue, whose result each implementer decides.
 */
package app.core.shared

interface CheckoutType {
    fun alwaysTrue(): Boolean
}
