/*
 * Resets the search: it clears the text and the active flag, calls onReset and empties the field
 * with the cursor at 0. It then launches a coroutine that clears focus after 300 ms.
 */
package app.ui.stores

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.focus.FocusManager

class ResetAndDelayAction(
    private val onReset: () -> Unit,
    private val scope: CoroutineScope,
    private val searchText: MutableState<String>,
    private val searchActive: MutableState<Boolean>,
    private val searchField: MutableState<TextFieldValue>,
    private val sheetState: FocusManager
) : () -> Unit {
    override fun invoke() {
        searchText.value = ""
        onReset()
        searchActive.value = false
        searchField.value = TextFieldValue("", TextRange(0))
        // invoke returns at once, and focus is cleared later on the given scope, so cancelling
        // that scope within 300 ms leaves focus in place.
        scope.launch {
            delay(300L)
            sheetState.clearFocus()
        }
    }
}
