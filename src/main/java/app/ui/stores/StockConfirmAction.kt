/*
 * Confirm action that passes the selected store to onConfirm with true; with nothing selected,
 * invoking it does nothing.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState
import com.gartetra.asw.consumer2.network.model.store.StoreStock

internal class StockConfirmAction(
    private val selectedStore: MutableState<StoreStock?>,
    private val onConfirm: (StoreStock, Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val selected = readSelectedStore(selectedStore)
        if (selected != null) onConfirm(selected, true)
    }
}
