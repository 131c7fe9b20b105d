package app.ui.stores

import T1.S_2
import androidx.compose.runtime.MutableState
import m1.f_2

class SearchResultHandler(
    private val onCollapse: () -> Unit,
    private val sheetState: f_2,
    private val searchText: MutableState<String>,
    private val searchField: MutableState<S_2>,
    private val locationEnabled: MutableState<Boolean>,
    private val searchActive: MutableState<Boolean>
) : (S_2) -> Unit {
    override fun invoke(it: S_2) {
        searchText.value = it.h()
        searchField.value = it
        locationEnabled.value = true
        // An empty selection undoes the enable above, collapses the sheet and ends the search.
        if (searchText.value == "") {
            onCollapse()
            sheetState.r(true)
            locationEnabled.value = false
            searchActive.value = false
        }
    }
}
