/*
 * Fills a lazy list with one header item followed by one row per closest store. Each row receives
 * the user's position, shows distance only when the stored permission check returns true, and
 * reports taps through onStoreSelect.
 */
package app.ui.stores

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartetra.asw.consumer2.network.model.store.StoreStock

class StoreListContent(
    private val state: StoreFinderUiState,
    private val permissionCheck: MutableState<() -> Boolean>,
    private val onStoreSelect: (StoreStock, Boolean) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(content = StoreFinderHostComposables.firstListHeader)
        // A null closestStores becomes an empty list, so only the header is shown.
        val list2 = state.closestStores.orEmpty()
        lazyListScope.items(list2) { storeUi ->
            StoreFinderItemComposable(
                Modifier.padding(top = 16.dp).fillMaxWidth(),
                storeUi,
                state.userPosition,
                showDistance = permissionCheck.value.invoke()
            ) {
                // Row taps always pass false as the second argument.
                onStoreSelect(storeUi.storeStock, false)
            }
        }
    }
}
