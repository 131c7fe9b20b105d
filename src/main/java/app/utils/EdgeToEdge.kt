/*
 * Tells whether the window is drawn edge to edge, from the device's API level and the app's target
 * SDK.
 */
package app.utils

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * True when the window is drawn edge to edge, which Android 15 enforces for apps that target it:
 * content then has to leave room for the system bars itself.
 */
@Composable
fun useEdgeToEdgeInsets(): Boolean {
    val context = LocalContext.current
    // Both must be at least API 35. An older device, or an app that targets a lower level, gets
    // false.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
        context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM
}
