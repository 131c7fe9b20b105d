/*
 * Adapts item selection: each selected OrderWarning is passed with the nullable state to
 * setFacetState.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState
import app.delivery.OrderWarning

private class ItemSelectAdapter(
    private val facetState: MutableState<OrderWarning?>,
) {
    fun onItemSelected(it: OrderWarning) = setFacetState(facetState, it)
}
