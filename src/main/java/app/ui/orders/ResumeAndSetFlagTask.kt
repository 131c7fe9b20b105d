package app.ui.orders

import S0.G0_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending block that waits for the supplied sheet state's [G0_2.k] call to finish and then
 * sets the flag to `false`.
 */
private class ResumeAndSetFlagTask(
    private val sheetState: G0_2,
    private val flag: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The flag is cleared only after k returns; if k throws or the coroutine is cancelled, the
     * flag keeps its value.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.k()
        flag.value = false
    }
}
