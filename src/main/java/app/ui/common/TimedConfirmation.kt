/*
 * Wraps the app's Confirmation so that it dismisses itself after a delay while shown.
 */
package app.ui.common

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

/**
 * [Confirmation] shown while visible; after duration milliseconds it calls onDismiss. isError has
 * no look of its own in the app's confirmation.
 */
@Composable
fun Confirmation(
    modifier: Modifier = Modifier,
    visible: Boolean,
    duration: Long,
    @StringRes message: Int,
    isError: Boolean = false,
    onDismiss: () -> Unit,
) {
    // Hiding removes the effect, which cancels the pending delay so onDismiss is not called late.
    if (!visible) return
    // The timer restarts only when the confirmation is shown anew; a change to duration while it
    // is visible is ignored.
    LaunchedEffect(Unit) {
        delay(duration)
        onDismiss()
    }
    Confirmation(modifier = modifier, message = message, extraMessages = null, onDismiss = onDismiss)
}
