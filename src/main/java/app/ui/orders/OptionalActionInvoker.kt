package app.ui.orders

import kotlinx.coroutines.Job

/**
 * Invokes the optional action, if any, and ignores its result.
 */
private class OptionalActionInvoker(
    private val action: (() -> Job)?
) : () -> Unit {
    /**
     * A null action makes this a no-op; the returned value is discarded.
     */
    override fun invoke() {
        action?.invoke()
    }
}
