/*
 * Shows the caller's camera content only once the camera permission is granted, using
 * Accompanist's PermissionState, which is re-read on each recomposition. When the permission is
 * missing, one of two fallback branches shows the same screen, whose button opens the app's
 * settings. One branch reports denial, and the other launches the system permission request.
 */
package app.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import nl.brisavio.customer.utils.PermissionUtils

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraPermissionComposable(onCameraDenied: () -> Unit, onCameraGrantedContent: @Composable () -> Unit) {
    val context = LocalContext.current

    val cameraPermissionState: PermissionState = rememberPermissionState("android.permission.CAMERA")

    when {
        cameraPermissionState.status.isGranted -> {
            // if we have permission, invoke the listener
            onCameraGrantedContent()
        }

        // Reached only when the permission is not granted and the system advises showing a
        // rationale, which happens after an earlier refusal.
        cameraPermissionState.status.shouldShowRationale -> {
            // Keyed on Unit, so onCameraDenied fires once while this branch stays composed, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                onCameraDenied()
            }
            CameraNoPermissionComposable(
                onRequestPermission = {
                    PermissionUtils.openAppSettings(context)
                },
            )
        }

        else -> {
            // SideEffect starts the request after each successful recomposition of this branch,
            // never during composition itself.
            SideEffect {
                cameraPermissionState.launchPermissionRequest() // request permission
            }

            // The request above is already made automatically, so the button offers Settings,
            // which still works when the system refuses further requests.
            CameraNoPermissionComposable(
                onRequestPermission = {
                    PermissionUtils.openAppSettings(context)
                },
            )
        }
    }
}
