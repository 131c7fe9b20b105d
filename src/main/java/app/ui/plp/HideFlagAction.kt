/*
 * A no-argument callback that, when invoked, passes the held Boolean state and false to
 * setVisibleFlag.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState

internal class HideFlagAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        setVisibleFlag(state, false)
    }
}
