/*
 * No-argument action passing its Boolean state and true to setSheetFlag on each call.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState

internal class SecondFlagSetter(
    private val infoFlag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = setSheetFlag(infoFlag, true)
}
