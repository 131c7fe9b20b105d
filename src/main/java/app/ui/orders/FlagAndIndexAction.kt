package app.ui.orders

import androidx.compose.runtime.MutableState

/**
 * Sets the visibility flag and stores the selected entry index.
 */
private class FlagAndIndexAction(
    private val index: Int,
    private val visibleFlag: MutableState<Boolean>,
    private val indexState: MutableState<Int?>
) : () -> Unit {
    /**
     * The flag is set before the index, and both updates happen in the same call.
     */
    override fun invoke() {
        visibleFlag.value = true
        indexState.value = index
    }
}
