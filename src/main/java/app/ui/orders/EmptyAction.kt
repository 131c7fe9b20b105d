/*
 * Action that does nothing, for places that require a no-argument callback.
 */
package app.ui.orders

private object EmptyAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
