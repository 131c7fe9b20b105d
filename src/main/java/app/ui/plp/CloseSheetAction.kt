/*
 * A no-argument callback that, when invoked, only clears focus through the held FocusManager.
 */
package app.ui.plp

import androidx.compose.ui.focus.FocusManager

internal class CloseSheetAction(
    private val focusManager: FocusManager,
) : () -> Unit {

    override fun invoke() {
        focusManager.clearFocus()
    }
}
