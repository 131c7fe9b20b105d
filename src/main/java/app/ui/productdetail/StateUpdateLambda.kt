/*
 * Callback that writes each received OrderWarning into the shared state, replacing the previous
 * value.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import app.delivery.OrderWarning

class StateUpdateLambda(
    private val state: MutableState<OrderWarning?>
) : (OrderWarning) -> Unit {
    override fun invoke(it: OrderWarning) {
        state.value = it
    }
}
