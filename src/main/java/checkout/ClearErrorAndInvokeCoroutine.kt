/*
 * Suspends until the sheet's hide finishes, then clears the address error flag and calls onReset.
 * If the coroutine is cancelled during hide, those two later steps do not run.
 */
package checkout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun ClearErrorAndInvokeCoroutine(
    sheetState: SheetState,
    onReset: () -> Unit,
    isAddressError: MutableState<Boolean>
) {
    sheetState.hide()
    isAddressError.value = false
    onReset()
}
