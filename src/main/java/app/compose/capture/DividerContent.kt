/*
 * Shows a small indeterminate circular progress spinner, 26.dp across, as animated-visibility
 * content.
 */
package app.compose.capture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun DividerContent(
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    // No progress value is passed, so the indicator keeps animating for as long as it is composed.
    // It draws a 2.dp stroke in the theme's surface tint.
    CircularProgressIndicator(
        modifier = Modifier.size(26.dp),
        color = MaterialTheme.colorScheme.surfaceTint,
        strokeWidth = 2.dp
    )
}
