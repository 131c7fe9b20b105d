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
 */
data class StoreFinderUiState(
    private val isLoading: Boolean = false,
    private val error: UiError? = null,
    private val destination: StoreScreen? = null,
    private val userPositionAddress: String? = null,
    private val userPosition: LatLng? = null,
    private val showEmptyPage: Boolean = false,
    private val closestStores: List<StoreFinderStoreStockUiModel>? = null,
    private val timestamp: Long? = null,
    private val storesList: List<StoreFinderStoreStockUiModel>? = null,
    private val defaultMapCoordinates: LatLng? = null,
    private val storeDetails: StoreFinderStoreStockUiModel? = null,
    private val storeServices: List<ServiceType> = emptyList(),
    private val isFetchingPosition: Boolean = false,
    private val user: User? = null
) {

    /**
     * Null means the stores are not loaded yet, kept apart from an empty list.
     */
    fun getClosestStores(): List<StoreFinderStoreStockUiModel>? {
        return closestStores
    }

    fun getDefaultMapCoordinates(): LatLng? {
        return defaultMapCoordinates
    }

    fun getDestination(): StoreScreen? {
        return destination
    }

    fun getStoreDetails(): StoreFinderStoreStockUiModel? {
        return storeDetails
    }

    /**
     * Defaults to an empty list, never null, unlike the store lists.
     */
    fun getStoreServices(): List<ServiceType> {
        return storeServices
    }

    fun getStoresList(): List<StoreFinderStoreStockUiModel>? {
        return storesList
    }

    fun getUserPosition(): LatLng? {
        return userPosition
    }

    fun getUserPositionAddress(): String? {
        return userPositionAddress
    }

    /**
     * Tracks the location lookup separately from isLoading, so the position and the screen can
     * load independently.
     */
    fun isFetchingPosition(): Boolean {
        return isFetchingPosition
    }

    fun isLoading(): Boolean {
        return isLoading
    }
}
