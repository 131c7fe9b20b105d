/*
 * Accepts any text and discards it, so calling it has no effect.
 */
package checkout

object CheckoutTextSink : (String) -> Unit {
    override fun invoke(text: String) { /*no-op*/ }
}
