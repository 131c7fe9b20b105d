/*
 * A one-argument callback that forwards the selected string to onStringSelected, then clears focus
 * through the held FocusManager.
 */
package app.ui.plp

import androidx.compose.ui.focus.FocusManager

internal class StringSelectedCallback(
    private val onStringSelected: (String) -> Unit,
    private val focusManager: FocusManager,
) : (String) -> Unit {

    override fun invoke(it: String) {
        onStringSelected.invoke(it)
        focusManager.clearFocus()
    }
}
