package checkout

import S0.G0_2
import androidx.compose.runtime.MutableState

suspend fun DelayedClearErrorCoroutine(
    sheetState: G0_2,
    onReset: () -> Unit,
    isAddressError: MutableState<Boolean>
) {
    // Same order as ClearErrorAndInvokeCoroutine: sheet call, then clear error, then reset.
    sheetState.k()
    isAddressError.value = false
    onReset()
}
