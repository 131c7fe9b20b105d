package app.ui.stores

import N1.U_2
import T1.S_2
import androidx.compose.runtime.MutableState

class ClearSearchAction(
    private val onClear: () -> Unit,
    private val searchText: MutableState<String>,
    private val locationEnabled: MutableState<Boolean>,
    private val searchActive: MutableState<Boolean>,
    private val searchField: MutableState<S_2>
) : () -> Unit {
    /**
     * Clears the text before onClear runs, so the callback sees the search as inactive.
     */
    override fun invoke() {
        searchText.value = ""
        locationEnabled.value = false
        searchActive.value = false
        onClear()
        // Rebuilt from the cleared text, so the field always holds an empty string with position
        // 0.
        searchField.value = S_2(searchText.value, U_2.a(0))
    }
}
