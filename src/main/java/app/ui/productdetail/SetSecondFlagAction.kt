/*
 * Zero-argument callback that sets the held Boolean state to true.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState

class SetSecondFlagAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        flag.value = true
    }
}
