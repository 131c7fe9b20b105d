/*
 * Wraps a no-argument callback as a function object that simply forwards each call.
 */
package app.ui.cards

class ActionCallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
