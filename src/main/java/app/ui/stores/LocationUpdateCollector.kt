package app.ui.stores

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to permission changes by resetting the user location and zoom from the last known
 * location.
 */
internal class LocationUpdateCollector(
    private val locationSource: LocationSource,
    private val userLocation: MutableState<LatLng?>,
    private val mapZoom: MutableFloatState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = emitLocation(value)

    private suspend fun emitLocation(granted: Boolean) {
        // Only a granted permission resets the state from the last location; a revoked or
        // missing permission leaves the state untouched.
        if (granted) {
            writeUserLocation(userLocation, locationSource.lastLocation().latLng)
            writeMapZoom(mapZoom, locationSource.lastLocation().zoom)
        }
    }
}
