package app.ui.orders

import Tg.b0_2

/**
 * Invokes the optional action, if any, and ignores its result.
 */
private class OptionalActionInvoker(
    private val action: (() -> b0_2)?
) : () -> Unit {
    /**
     * A null action makes this a no-op; the returned value is discarded.
     */
    override fun invoke() {
        action?.invoke()
    }
}
