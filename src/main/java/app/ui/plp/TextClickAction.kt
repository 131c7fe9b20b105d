/*
 * Captures a string and passes it to the callback each time it is invoked.
 */
package app.ui.plp

internal class TextClickAction(
    private val callback: (String) -> Unit,
    private val text: String
) : () -> Unit {
    override fun invoke() {
        callback(text)
    }
}
