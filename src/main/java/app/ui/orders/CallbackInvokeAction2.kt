/*
 * Function object that runs the wrapped callback each time it is invoked.
 */
package app.ui.orders

private class CallbackInvokeAction2(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
