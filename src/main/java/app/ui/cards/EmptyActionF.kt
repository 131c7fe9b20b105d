/*
 * Singleton empty action for places that require a callback but need no behaviour.
 */
package app.ui.cards

object EmptyActionF : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
