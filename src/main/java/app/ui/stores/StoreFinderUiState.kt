package app.ui.stores

import app.error.UiError
import checkout.ServiceType
import com.google.android.gms.maps.model.LatLng
import com.gartetra.asw.consumer2.network.model.user.User

/**
 * UI state for Store Finder screen
 *
 * @property isLoading Shows global screen loading
 * @property error Shows error if any
 * @property closestStores Null means the stores are not loaded yet, kept apart from an empty list.
 * @property storeServices Defaults to an empty list, never null, unlike the store lists.
 * @property isFetchingPosition Tracks the location lookup separately from isLoading, so the
 * position and the screen can load independently.
 */
data class StoreFinderUiState(
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val destination: StoreScreen? = null,
    val userPositionAddress: String? = null,
    val userPosition: LatLng? = null,
    val showEmptyPage: Boolean = false,
    val closestStores: List<StoreFinderStoreStockUiModel>? = null,
    val lastUpdated: Long? = null,
    val storesList: List<StoreFinderStoreStockUiModel>? = null,
    val defaultMapCoordinates: LatLng? = null,
    val storeDetails: StoreFinderStoreStockUiModel? = null,
    val storeServices: List<ServiceType> = emptyList(),
    val isFetchingPosition: Boolean = false,
    val user: User? = null,
    val isSearching: Boolean = false
)
