/*
 * Renders the bottom card for the store selected on the map. renderSelectedMarker finds the UI
 * model whose StoreStock equals the current selection. It passes that model, the user's position
 * and a confirm action to MapStoreBottomItemComposable.
 */
package app.ui.stores

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartetra.asw.consumer2.network.model.store.StoreStock

/**
 * 선택 마커 바텀카드 렌더러.
 * 확인 동작은 remember로 동일 인스턴스 재사용.
 */
internal class StoreFinderMarkerContent(
    private val items: List<StoreStockUiModel>,
    private val state: StoreFinderUiState,
    private val selectedStoreState: MutableState<StoreStock?>,
    private val onStoreSelected: (StoreStock, Boolean) -> Unit
) {
    @Composable
    fun AnimatedVisibilityScope.renderSelectedMarker() {
        // Matching uses equality on storeStock. When nothing matches, including when no store is
        // selected, selectedItem is null and the card receives a null storeStock.
        val selectedItem = items.firstOrNull { it.storeStock == readSelectedStore(selectedStoreState) }
        val userPosition = state.userPosition
        val on요청Click = remember(selectedStoreState, onStoreSelected) {
            StockConfirmAction(selectedStoreState, onStoreSelected)
        }
        
        MapStoreBottomItemComposable(
            modifier = Modifier,
            storeStock = selectedItem,
            userLocation = userPosition,
            onClick = on요청Click
        )
    }
}
