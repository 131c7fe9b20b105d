@file:JvmName("StatusBarRenderer")

package app.compose.singletons

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView

@Composable
fun renderStatusBar(color: Long) {
    // LocalView can only be read during composition, so this lookup must stay inside the
    // composable.
    val view = LocalView.current
    // Only the edit-mode flag is read; the status bar itself is left unchanged.
    view.isInEditMode
}

/** The same, for callers that pass a Compose colour. */
@Composable
fun renderStatusBar(color: androidx.compose.ui.graphics.Color) = renderStatusBar(color.value.toLong())
