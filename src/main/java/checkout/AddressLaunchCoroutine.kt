package checkout

import S0.G0_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun AddressLaunchCoroutine(
    state: CheckoutUiState,
    scope: CoroutineScope,
    sheetState: G0_2,
    onReset: () -> Unit,
    isAddressError: MutableState<Boolean>
) {
    // Only launches when the address was updated; otherwise the sheet and error flag stay as they
    // are.
    if (state.addressUpdated) scope.launch {
        DelayedClearErrorCoroutine(sheetState, onReset, isAddressError)
    }
}
