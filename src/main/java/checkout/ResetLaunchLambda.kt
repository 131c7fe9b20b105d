/*
 * A no-argument callback that launches the reset sequence in the given scope and returns at once,
 * without waiting. The sequence clears the error flag, calls onReset, then hides the sheet.
 */
package checkout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class ResetLaunchLambda(
    val scope: CoroutineScope,
    val onReset: () -> Unit,
    val sheetState: SheetState,
    val isAddressError: MutableState<Boolean>
) : () -> Unit {

    /**
     * Each call starts its own coroutine, so rapid repeated calls run several resets. Cancelling
     * the scope stops any hide still in progress.
     */
    override fun invoke() {
        scope.launch { ResetAndInvokeCoroutine(onReset, sheetState, isAddressError) }
    }
}
