package checkout

import S0.G0_2
import androidx.compose.runtime.MutableState

suspend fun ResetAndInvokeCoroutine(
    onReset: () -> Unit,
    sheetState: G0_2,
    isAddressError: MutableState<Boolean>
) {
    // Unlike the other coroutines, the flag is cleared and reset runs before the sheet call.
    isAddressError.value = false
    onReset()
    sheetState.k()
}
