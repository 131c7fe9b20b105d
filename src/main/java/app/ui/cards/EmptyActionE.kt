/*
 * A no-argument action whose invocation does nothing at all.
 */
package app.ui.cards

object EmptyActionE : () -> Unit {
    override fun invoke() {
    }
}
