/*
 * Singleton CheckoutType whose alwaysTrue check unconditionally returns true.
 */
package app.core.shared

object AlwaysTrueSupplier : CheckoutType {
    override fun alwaysTrue(): Boolean = true
}
