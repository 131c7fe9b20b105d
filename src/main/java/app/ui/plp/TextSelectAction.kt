/*
 * Binds fixed text to a selection callback as a no-argument action.
 */
package app.ui.plp

internal class TextSelectAction(
    private val onSelect: (String) -> Unit,
    private val text: String
) : () -> Unit {
    override fun invoke() {
        onSelect(text)
    }
}
