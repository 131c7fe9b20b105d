package checkout

import S0.G0_2
import androidx.compose.runtime.MutableState

suspend fun ClearErrorAndInvokeCoroutine(
    sheetState: G0_2,
    onReset: () -> Unit,
    isAddressError: MutableState<Boolean>
) {
    // Calls k() on the sheet state before the error flag is cleared.
    sheetState.k()
    isAddressError.value = false
    onReset()
}
