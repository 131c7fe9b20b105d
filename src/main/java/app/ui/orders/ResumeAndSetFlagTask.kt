package app.ui.orders

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending block that waits for the supplied sheet state's [SheetState.hide] call to finish and then
 * sets the flag to `false`.
 */
@OptIn(ExperimentalMaterial3Api::class)
private class ResumeAndSetFlagTask(
    private val sheetState: SheetState,
    private val flag: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The flag is cleared only after hide returns; if hide throws or the coroutine is cancelled, the
     * flag keeps its value.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
        flag.value = false
    }
}
