/*
 * Adapts a callback into a function object that forwards each call unchanged.
 */
package app.account.ui

class OfferCallbackAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
