package app.ui.productdetail

import androidx.compose.runtime.MutableState

/**
 * Raises the flag; never resets it, so repeated calls have no further effect.
 */
class SetFlagTrueAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        flag.value = true
    }
}
