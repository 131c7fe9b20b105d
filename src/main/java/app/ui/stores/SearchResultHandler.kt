/*
 * Value-change handler for the search field: it copies the new value into both text states and
 * turns location on. When the text is empty, it calls onCollapse, forces focus to clear and turns
 * both flags off.
 */
package app.ui.stores

import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class SearchResultHandler(
    private val onCollapse: () -> Unit,
    private val sheetState: FocusManager,
    private val searchText: MutableState<String>,
    private val searchField: MutableState<TextFieldValue>,
    private val locationEnabled: MutableState<Boolean>,
    private val searchActive: MutableState<Boolean>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        searchText.value = it.text
        searchField.value = it
        // The flag is set to true first and reverted below for empty text, so only non-empty input
        // leaves it on.
        locationEnabled.value = true
        if (searchText.value == "") {
            onCollapse()
            sheetState.clearFocus(true)
            locationEnabled.value = false
            searchActive.value = false
        }
    }
}
