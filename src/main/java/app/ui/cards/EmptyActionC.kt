/*
 * Empty no-argument callback: invoking it has no effect and returns Unit.
 */
package app.ui.cards

object EmptyActionC : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
