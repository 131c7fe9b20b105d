/*
 * Waits for the sheet to finish hiding, then sets the address error flag to false and runs
 * onReset. A cancellation while hiding skips both.
 */
package checkout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun DelayedClearErrorCoroutine(
    sheetState: SheetState,
    onReset: () -> Unit,
    isAddressError: MutableState<Boolean>
) {
    sheetState.hide()
    isAddressError.value = false
    onReset()
}
