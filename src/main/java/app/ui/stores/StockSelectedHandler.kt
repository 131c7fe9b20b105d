/*
 * Marker click handler that records the clicked store as the selected one, replacing any earlier
 * selection.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState
import com.gartetra.asw.consumer2.network.model.store.StoreStock

internal class StockSelectedHandler(
    private val selectedStore: MutableState<StoreStock?>,
) : (StoreStock) -> Unit {
    override fun invoke(it: StoreStock) = writeSelectedStore(selectedStore, it)
}
