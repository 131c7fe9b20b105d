/*
 * Clears the search text, turns off the location and active flags, and then calls onClear.
 */
package app.ui.stores

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.MutableState

class ClearSearchAction(
    private val onClear: () -> Unit,
    private val searchText: MutableState<String>,
    private val locationEnabled: MutableState<Boolean>,
    private val searchActive: MutableState<Boolean>,
    private val searchField: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        searchText.value = ""
        locationEnabled.value = false
        searchActive.value = false
        onClear()
        // The field is built from searchText after onClear has run, so any text that onClear
        // writes there ends up in the field.
        searchField.value = TextFieldValue(searchText.value, TextRange(0))
    }
}
