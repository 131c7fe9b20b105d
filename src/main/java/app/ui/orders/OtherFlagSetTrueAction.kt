package app.ui.orders

import androidx.compose.runtime.MutableState

/**
 * Sets the flag to *true*.
 */
private class OtherFlagSetTrueAction(private val flag: MutableState<Boolean>) : () -> Unit {
    /**
     * Only ever sets true; resetting it is left to other handlers.
     */
    override fun invoke() {
        flag.value = true
    }
}
