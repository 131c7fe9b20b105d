/*
 * Watches the location permission flag and, each time it is emitted as granted, copies the last
 * known location and zoom into the given states.
 */
package app.ui.stores

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.google.android.gms.maps.model.LatLng

internal class LocationStateCollectorCoroutine(
    private val locationSource: LocationSource,
    private val userLocation: MutableState<LatLng?>,
    private val mapZoom: MutableFloatState,
) {
    /**
     * Suspends until cancelled; snapshotFlow drops repeated equal values, so only changes of the
     * flag reach the collector.
     */
    suspend fun run() = snapshotFlow(PermissionGrantedSupplier(locationSource))
        .collect(
            LocationUpdateCollector(
                locationSource = locationSource,
                userLocation = userLocation,
                mapZoom = mapZoom,
            ),
        )
}
