/*
 * Adapts a no-argument callback to a function object that runs it on each invoke.
 */
package app.ui.cards

class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
