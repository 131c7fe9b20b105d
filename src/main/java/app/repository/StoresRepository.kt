/*
 * Looks up the store nearest the user and publishes the outcome through a StateFlow.
 * fetchNearestStore gets a location, either the last known one or the first update within 10
 * seconds. It records in state whether a location is available, marks the request in progress, and
 * queries stores by coordinates. It then stores the first result, its favorite flag and any error
 * message. Callers observe state and never write to it.
 */
package app.repository

import location.LocationProviderImpl as LocationProvider
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.controller.StoreController
import gandalf.LocationAvailability
import gandalf.StoreState
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.getAppContext
import nl.brisavio.customer.location.LocationSettingsException
import nl.brisavio.customer.utils.StoreFavorites

class StoresRepository(private val apiManager: ApiManager) {
    /**
     * Read from apiManager on every access rather than cached once.
     */
    private val storeController: StoreController
        get() = apiManager.storeController

    /**
     * Starts idle, with no store, no error and not a favorite.
     */
    private val mutableState =
        MutableStateFlow(
            StoreState(
                isInProgress = false,
                error = null,
                locationAvailability = LocationAvailability(),
                isFavorite = false,
                nearestStore = null,
            ),
        )
    val state: StateFlow<StoreState> = mutableState.asStateFlow()

    suspend fun fetchNearestStore(locationProvider: LocationProvider) {
        // Without a last known location, wait for the first location update (at most 10 seconds)
        val location =
            locationProvider.lastLocation() ?: try {
                // A LocationSettingsException from this check or the location flow stops the fetch
                // and records the exception's resolution. A timeout throws
                // TimeoutCancellationException, which is not caught here.
                locationProvider.checkLocationSettings()
                withTimeout(10_000L) {
                    locationProvider.createLocationsFlow().take(1).first()
                }
            } catch (e: LocationSettingsException) {
                mutableState.update {
                    it.copy(
                        locationAvailability =
                            LocationAvailability(
                                isLocationAvailable = false,
                                resolution = e.resolution,
                            ),
                    )
                }
                return
            }

        // Reached when neither path produced a location. Availability is marked false with no
        // resolution to offer.
        if (location == null) {
            mutableState.update {
                it.copy(locationAvailability = LocationAvailability(isLocationAvailable = false, resolution = null))
            }
            return
        }

        // Availability is set to true and progress is shown before the network call.
        mutableState.update { it.copy(isInProgress = true, locationAvailability = LocationAvailability(isLocationAvailable = true)) }

        val response = storeController.getStores(latitude = location.latitude, longitude = location.longitude)

        mutableState.update {
            // An empty or failed response keeps the previously found store instead of clearing it.
            val store = response.body?.stores?.firstOrNull() ?: it.nearestStore
            val isFav =
                if (store != null) {
                    // The favorite flag is recomputed on every fetch from the chosen store.
                    StoreFavorites.containsStore(getAppContext(), store)
                } else {
                    false
                }
            it.copy(
                isInProgress = false,
                error = response.formattedErrorBody,
                isFavorite = isFav,
                nearestStore = store,
            )
        }
    }
}
