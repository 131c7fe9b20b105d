/*
 * When the state reports an updated address, starts a coroutine in the given scope that hides the
 * sheet, clears the address error flag and then calls onReset.
 */
package checkout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
fun AddressLaunchCoroutine(
    state: CheckoutUiState,
    scope: CoroutineScope,
    sheetState: SheetState,
    onReset: () -> Unit,
    isAddressError: MutableState<Boolean>
) {
    // Nothing happens when addressUpdated is false. Each call made while it is true launches
    // another coroutine.
    if (state.addressUpdated) scope.launch {
        DelayedClearErrorCoroutine(sheetState, onReset, isAddressError)
    }
}
