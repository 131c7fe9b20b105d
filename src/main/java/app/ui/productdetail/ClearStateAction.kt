/*
 * Callback that clears the shared warning state, so composables reading it recompose without a
 * warning.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import app.delivery.OrderWarning

private class ClearStateAction(
    private val warning: MutableState<OrderWarning?>,
) : () -> Unit {
    override fun invoke() {
        warning.value = null
    }
}
