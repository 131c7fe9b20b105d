/*
 * Animates a map camera to the user's location as a suspend function object run in a coroutine
 * scope. It reads the shared location and zoom states and animates twice, 300 ms apart, rebuilding
 * the position each time so that a zoom change made in between is used.
 */
package app.ui.stores

import com.google.maps.android.compose.CameraPositionState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CameraAnimationCoroutine(
    private val userLocation: MutableState<LatLng?>,
    private val cameraPositionState: CameraPositionState,
    private val mapZoom: MutableFloatState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null location returns without moving the camera.
        val location = userLocation.value ?: return
        val latitude = location.latitude
        val longitude = location.longitude
        // A location at (0, 0) is skipped.
        if (latitude == 0.0 && longitude == 0.0) {
            return
        }
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(LatLng(latitude, longitude), mapZoom.floatValue)
        )
        // Each animation lasts 700 ms, and the 300 ms delay starts only after this suspending call
        // returns.
        cameraPositionState.animate(cameraUpdate, 700)
        delay(300L)
        // Animate again after the delay, reading the current zoom once more.
        val repeatedUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition.fromLatLngZoom(LatLng(latitude, longitude), mapZoom.floatValue)
        )
        cameraPositionState.animate(repeatedUpdate, 700)
    }
}
