/*
 * Forces the hosting Activity's window to full brightness while the calling composable is shown,
 * and restores the system setting when it leaves.
 */
package app.home

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun FullBrightnessEffect() {
    val activity = LocalContext.current as? Activity
    activity?:return
    DisposableEffect(Unit) {
        activity.setScreenBrightness(true)
        onDispose {
            activity.setScreenBrightness(false)
        }
    }
}

fun Activity.setScreenBrightness(isFull:Boolean) {
    val layout: WindowManager.LayoutParams = window.attributes
    // A negative value drops the override, so the user's own brightness setting applies again.
    layout.screenBrightness = if(isFull) 1.0f else -1.0f
    window.attributes = layout
}
