/*
 * Function object with an empty body, for use as a callback that ignores each call.
 */
package app.ui.cards

object EmptyActionB : () -> Unit {
    override fun invoke() {
    }
}
