/*
 * Fills a lazy list with one header item and then one StoreFinderItemComposable for each store UI
 * model. Tapping a row reports that row's StoreStock to onStoreSelected with false as the second
 * argument.
 */
package app.ui.stores

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyListScope
import com.gartetra.asw.consumer2.network.model.store.StoreStock

internal class StoreListContent2(
    private val items: List<StoreStockUiModel>,
    private val state: StoreFinderUiState,
    private val permissionCheck: MutableState<() -> Boolean>,
    private val onStoreSelected: (StoreStock, Boolean) -> Unit
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {

    override fun invoke(lazyListScope: androidx.compose.foundation.lazy.LazyListScope) {
        lazyListScope.item(content = StoreFinderHostComposables.secondListHeader)
        lazyListScope.items(
            count = items.size,
            key = null,
            contentType = { null }
        ) { index ->
            val item = items[index]
            // The lambda held in permissionCheck is called for each row as it composes, and its
            // result decides whether that row shows a distance.
            val permissionState = readPermissionCheck(permissionCheck)()
            StoreFinderItemComposable(
                modifier = Modifier.fillMaxWidth(),
                store = item,
                lng = state.userPosition,
                showDistance = permissionState,
                onClick = { onStoreSelected(item.storeStock, false) }
            )
        }
    }
}
