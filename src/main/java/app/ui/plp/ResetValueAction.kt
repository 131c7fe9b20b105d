/*
 * A no-argument callback that, when invoked, passes the held OrderWarning state and null to
 * setFacetState.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState
import app.delivery.OrderWarning

internal class ResetValueAction(
    private val state: MutableState<OrderWarning?>,
) : () -> Unit {

    override fun invoke() {
        setFacetState(state, null)
    }
}
