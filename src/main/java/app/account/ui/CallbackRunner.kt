/*
 * Wraps a no-argument callback and forwards each invocation to it.
 */
package app.account.ui

private class CallbackRunner(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
