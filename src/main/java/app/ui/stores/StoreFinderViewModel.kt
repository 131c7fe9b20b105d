/*
 * Drives a store finder screen by keeping a single StoreFinderUiState in a StateFlow, which each
 * method changes through update and copy. Location updates from the receiver set the displayed
 * address, start a store search and store the user position, and loadUserPosition is what starts
 * those updates. Search results fill closestStores, while loadStores fills storesList for the map,
 * either from the use case's cached store finder or from a first load. Opening a store logs an
 * analytics event, fetches the detail, works out the offered services and then switches the
 * destination. Most work runs in separate viewModelScope coroutines on background dispatchers, so
 * their updates are not ordered against each other.
 */
package app.ui.stores

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import storelocator.events.StoreDetailEvent
import storelocator.events.StoreSearchEvent
import app.di.MarketResolver
import app.error.throwableToUiError
import checkout.ServiceType
import com.google.android.gms.maps.model.LatLng
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.network.controller.StoreController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.utils.LocationUpdateReceiver

/**
 * Depends on the use case that caches store finder results and on the location receiver whose
 * locations flow drives position, address and search.
 */
class StoreFinderViewModel(
        private val app: Application,
        private val getStoresUseCase: StoreSearchUseCase,
        private val kvLocationUpdateReceiver: LocationUpdateReceiver
) : ViewModel() {

    /**
     * Only this class writes the state, and uiState exposes it read-only to the screen.
     */
    private val mutableState = MutableStateFlow(StoreFinderUiState())
    val uiState = mutableState.asStateFlow()

    /**
     * Read from the global KVApp when the view model is built, so KVApp.apis must already be set
     * up by then.
     */
    private val storeController: StoreController = KVApp.apis.storeController

    init {
        viewModelScope.launch {
            // Mirrors the app-wide user LiveData into the state for as long as the view model
            // lives.
            KVApp.get().user.asFlow().collect { user ->
                mutableState.update { it.copy(user = user) }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            kvLocationUpdateReceiver.locations.collect { locations ->
                if (!locations.isNullOrEmpty()) {
                    // Only the first map entry is used. Its key serves both as the shown address
                    // and as the search query, and its value is the position.
                    val location = locations.entries.first()
                    updateUserAddress(location.key)
                    searchStores(location.key)
                    mutableState.update {
                        it.copy(userPosition = location.value, isFetchingPosition = false)
                    }
                } else {
                    // An empty or null update clears loading and the fetching state.
                    mutableState.update { it.copy(isLoading = false, isFetchingPosition = false) }
                }
            }
        }
    }

    /**
     * Keeps every service type except DELIVERY, which stays only in the Netherlands market when
     * pickupInStoreAvailable is exactly true, so a null flag drops it.
     */
    private fun applyServiceFilter(stock: StoreStock) {
        viewModelScope.launch(Dispatchers.Default) {
            val storeServices =
                    ServiceType.entries.filter {
                        it != ServiceType.DELIVERY ||
                                (MarketResolver.isNetherlands() &&
                                        stock.pickupInStoreAvailable == true)
                    }
            mutableState.update {
                it.copy(storeServices = storeServices, lastUpdated = System.currentTimeMillis())
            }
        }
    }

    private fun updateUserAddress(address: String) {
        viewModelScope.launch(Dispatchers.Default) {
            mutableState.update { it.copy(userPositionAddress = address) }
        }
    }

    fun loadStores(position: LatLng?) {
        viewModelScope.launch(Dispatchers.IO) {
            val storeFinder = getStoresUseCase.storeFinder
            // With no cached stores, publishes the first batch and then calls loadAllStores
            // without publishing its result. A later call takes the else branch once the cache
            // holds stores.
            if (storeFinder?.stores.isNullOrEmpty()) {
                val result = getStoresUseCase.loadFirstStores()
                // Each axis falls back on its own, from position to the result's source to 0.0.
                // For example, a null position and a source latitude of 52.1 with a null longitude
                // give (52.1, 0.0).
                val defaultMapCoordinates =
                        LatLng(
                                position?.latitude ?: result?.sourceLatitude ?: 0.0,
                                position?.longitude ?: result?.sourceLongitude ?: 0.0
                        )
                mutableState.update {
                    it.copy(
                            lastUpdated = System.currentTimeMillis(),
                            storesList = result?.stores?.map { store -> store.toUiModel() },
                            defaultMapCoordinates = defaultMapCoordinates
                    )
                }
                getStoresUseCase.loadAllStores()
            } else {
                // Only stores with a usable position can be shown on the map
                val storesFilterGeo =
                        getStoresUseCase.storeFinder?.stores.orEmpty().filterNotNull().filter { store ->
                            store.geoPoint?.let {
                                // A store with a null geoPoint, or with either coordinate exactly
                                // 0.0, is treated as having no position.
                                it.latitude != 0.0 && it.longitude != 0.0
                            } ?: false
                        }
                val defaultMapCoordinates =
                        LatLng(
                                position?.latitude
                                        ?: getStoresUseCase.storeFinder?.sourceLatitude
                                                ?: 0.0,
                                position?.longitude
                                        ?: getStoresUseCase.storeFinder?.sourceLongitude
                                                ?: 0.0

            )

                mutableState.update {
                    it.copy(
                            lastUpdated = System.currentTimeMillis(),
                            storesList = storesFilterGeo.map { store -> store.toUiModel() },
                            defaultMapCoordinates = defaultMapCoordinates
                    )
                }
            }
        }
    }

    fun loadUserPosition() {
        // Set before launching so the screen shows fetching at once. The location collector in
        // init clears it again.
        mutableState.update { it.copy(isFetchingPosition = true) }
        viewModelScope.launch(Dispatchers.Main) {
            // Nothing is returned here, because positions arrive later through the locations flow
            // collected in init.
            kvLocationUpdateReceiver.startLocationUpdates()
            kvLocationUpdateReceiver.fetchPosition()
        }
    }

    fun openStoreDetails(storeDetails: StoreStock, inMap: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            if (!inMap) {
                FirebaseTracker.logEvent(
                        StoreDetailEvent(
                                storeId = storeDetails.externalId,
                                position =
                                        mutableState.value.closestStores?.let {
                                            // Gives the store's 1-based rank in closestStores. A
                                            // store missing from the list gets -1 + 1, which is
                                            // "0", and a null list gives a null position.
                                            it
                                                    .indexOfFirst { store ->
                                                        store.storeStock.externalId ==
                                                                storeDetails.externalId
                                                    }
                                                    .plus(1)
                                                    .toString()
                                        }
                        )
                )
            }

            // The detail id is the normalized name with spaces turned into hyphens, so "Main
            // Street" becomes "Main-Street". A null name gives an empty id.
            val currentStoreDetailsId =
                    storeDetails.normalizedName?.let { it.replace(" ", "-") } ?: ""
            // A null body clears storeDetails. The service filter runs only for a non-null store,
            // in its own coroutine.
            storeController.getStoreDetail(currentStoreDetailsId).body.let { storeStock ->
                mutableState.update { it.copy(storeDetails = storeStock?.toUiModel()) }
                storeStock?.let { applyServiceFilter(it) }
            }

            // The destination changes only after the detail request has returned.
            updateDestination(StoreScreen.STORE_DETAILS)
        }
    }

    fun searchStores(query: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // Loading is shown before the request, and both branches below clear it again.
            mutableState.update { it.copy(isLoading = true) }
            val result = storeController.getStores(query)

            if (result.isSuccessful) {
                val storeFinder = result.body
                val stores = storeFinder?.stores

                FirebaseTracker.logEvent(
                        StoreSearchEvent(
                                searchTerms = query,
                                searchResultCount = stores?.size.toString(),
                                geoLocation = storeFinder?.locationText,
                                geoLat = storeFinder?.sourceLatitude?.toString(),
                                geoLong = storeFinder?.sourceLongitude?.toString()
                        )
                )

                mutableState.update {
                    it.copy(
                            isLoading = false,
                            error = null,
                            showEmptyPage = stores.isNullOrEmpty(),
                            closestStores = stores?.map { store -> store.toUiModel() },
                            lastUpdated = System.currentTimeMillis()
                    )
                }
            } else {
                // On failure the earlier closestStores stay in the state, but the empty page and
                // the mapped error are shown.
                mutableState.update {
                    it.copy(
                            isLoading = false,
                            error = result.exception?.throwableToUiError(),
                            showEmptyPage = true
                    )
                }
            }
        }
    }

    fun updateDestination(destination: StoreScreen) {
        viewModelScope.launch { mutableState.update { it.copy(destination = destination) } }
    }

    fun clearSearchQuery() {
        // Runs synchronously and clears only the address and search results, leaving storesList
        // and the map untouched.
        mutableState.update { it.copy(userPositionAddress = "", closestStores = null) }
    }
}
