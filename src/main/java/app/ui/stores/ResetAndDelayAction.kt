package app.ui.stores

import N1.U_2
import T1.S_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m1.f_2

class ResetAndDelayAction(
    private val onReset: () -> Unit,
    private val scope: CoroutineScope,
    private val searchText: MutableState<String>,
    private val searchActive: MutableState<Boolean>,
    private val searchField: MutableState<S_2>,
    private val sheetState: f_2
) : () -> Unit {
    override fun invoke() {
        // Text and field are cleared and the search is ended before onReset and the delayed sheet
        // call.
        searchText.value = ""
        onReset()
        searchActive.value = false
        searchField.value = S_2("", U_2.a(0))
        // The sheet call waits 300 ms in the given scope; cancelling that scope skips it.
        scope.launch {
            delay(300L)
            sheetState.p()
        }
    }
}
