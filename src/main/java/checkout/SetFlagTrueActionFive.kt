/*
 * Action that hands its Boolean state and true to setFlagValue.
 */
package checkout

import androidx.compose.runtime.MutableState

class SetFlagTrueActionFive(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setFlagValue(flag, true)
    }
}
