/*
 * Clears the error flag and calls onReset before hiding the sheet. Both steps still take effect if
 * the hide animation is later cancelled.
 */
package checkout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun ResetAndInvokeCoroutine(
    onReset: () -> Unit,
    sheetState: SheetState,
    isAddressError: MutableState<Boolean>
) {
    isAddressError.value = false
    onReset()
    sheetState.hide()
}
