/*
 * Text-change handler that forwards the new text to onTextChange and then marks search as active
 * and location as off.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState

class TextChangeHandler(
    private val onTextChange: (String) -> Unit,
    private val searchActive: MutableState<Boolean>,
    private val locationEnabled: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        onTextChange(it)
        searchActive.value = true
        locationEnabled.value = false
    }
}
