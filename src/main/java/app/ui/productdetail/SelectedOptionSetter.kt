/*
 * A callback that passes each OrderWarning it receives to setOrderWarning on the held nullable
 * state.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import app.delivery.OrderWarning

private class SelectedOptionSetter(
    private val state: MutableState<OrderWarning?>,
) : (OrderWarning) -> Unit {
    override fun invoke(it: OrderWarning) {
        state.setOrderWarning(it)
    }
}
