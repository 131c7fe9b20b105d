package app.ui.stores

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.LatLng

// The store finder's row under the names and parameters its screens call it by. The distance badge
// needs the location permission; the detail views show the navigation icon instead of the caret.

/** Store row of the detail screen. */
@Composable
internal fun StoreStockItem(
    modifier: Modifier = Modifier,
    storeStock: StoreStockUiModel,
    userPosition: LatLng? = null,
    hasLocationPermission: Boolean = false,
    showDetails: Boolean = false,
) = StoreFinderItemComposable(
    modifier = modifier,
    store = storeStock,
    lng = userPosition,
    showDistance = hasLocationPermission,
    showNavigate = showDetails,
)

/** Tappable store row of the store lists. */
@Composable
internal fun storeFinderItem(
    modifier: Modifier = Modifier,
    item: StoreStockUiModel,
    userPosition: LatLng?,
    hasLocationPermission: Boolean,
    onSelected: () -> Unit,
) = StoreFinderItemComposable(
    modifier = modifier,
    store = item,
    lng = userPosition,
    showDistance = hasLocationPermission,
    onClick = onSelected,
)

/** Store card under the map. */
@Composable
internal fun StoreItemComposable(
    modifier: Modifier = Modifier,
    storeStock: StoreStockUiModel,
    userLocationCoords: LatLng?,
    enableCallIcon: Boolean = false,
    isLocationEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) = StoreFinderItemComposable(
    modifier = modifier,
    store = storeStock,
    lng = userLocationCoords,
    showDistance = isLocationEnabled,
    showNavigate = enableCallIcon,
    onClick = onClick,
)
