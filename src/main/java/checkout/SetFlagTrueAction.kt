/*
 * Passes its shared Boolean state and true to setFlagValue.
 */
package checkout

import androidx.compose.runtime.MutableState

class SetFlagTrueAction(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setFlagValue(flag, true)
    }
}
