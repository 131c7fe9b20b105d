package app.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import c9.g_2
import c9.h_2
import c9.j_2
import nl.brisavio.customer.utils.PermissionUtils

@Composable
fun CameraPermissionComposable(onCameraDenied: () -> Unit, onCameraGrantedContent: @Composable () -> Unit) {
    val context = LocalContext.current

    val cameraPermissionState: g_2 = h_2.a("android.permission.CAMERA")

    when {
        j_2.f(cameraPermissionState.b()) -> {
            // if we have permission, invoke the listener
            onCameraGrantedContent()
        }

        j_2.e(cameraPermissionState.b()) -> {
            // Keyed on Unit, so the callback runs once each time this branch enters composition,
            // not on every recomposition.
            LaunchedEffect(Unit) {
                onCameraDenied()
            }
            // Settings is offered here because this branch does not request the permission again.
            NoPermissionContent(
                onAction = {
                    PermissionUtils.openAppSettings(context)
                },
            )
        }

        else -> {
            // Runs after every successful recomposition of this branch, so the request can be made
            // more than once.
            SideEffect {
                cameraPermissionState.a() // request permission
            }

            NoPermissionContent(
                onAction = {
                    cameraPermissionState.a()
                },
            )
        }
    }
}
