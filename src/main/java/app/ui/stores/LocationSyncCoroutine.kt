/*
 * Starts cameraMove in a new coroutine of the given scope on the main dispatcher and returns at
 * once, without waiting for the camera to move. Cancelling the scope stops the move, and its
 * outcome is not reported back to the caller.
 */
package app.ui.stores

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Avvia lo spostamento della camera sul thread principale
internal fun locationSync(
    scope: CoroutineScope,
    state: StoreFinderUiState,
    cameraPositionState: CameraPositionState,
    userPosition: MutableState<LatLng?>,
    mapZoom: MutableFloatState,
) {
    scope.launch(context = Dispatchers.Main) {
        cameraMove(
            state,
            cameraPositionState,
            userPosition,
            mapZoom,
        )
    }
}
