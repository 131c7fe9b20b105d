/*
 * Flips the shared Boolean state each call; two calls restore it.
 */
package ui.cart.order

import androidx.compose.runtime.MutableState

private class ToggleExpandedAction(private val detailsVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        detailsVisible.value = !detailsVisible.value
    }
}
