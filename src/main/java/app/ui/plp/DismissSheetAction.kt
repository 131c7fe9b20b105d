/*
 * A no-argument callback whose only effect, when invoked, is to clear focus through the held
 * FocusManager.
 */
package app.ui.plp

import androidx.compose.ui.focus.FocusManager

internal class DismissSheetAction(
    private val focusManager: FocusManager,
) : () -> Unit {

    override fun invoke() {
        focusManager.clearFocus()
    }
}
