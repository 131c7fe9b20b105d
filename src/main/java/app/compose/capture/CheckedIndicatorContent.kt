/*
 * Draws a checked marker for use as animated-visibility content: a 32.dp icon on a filled,
 * circular, colored background.
 */
package app.compose.capture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.compose.common.R

@Composable
internal fun CheckedIndicatorContent(
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    // Clip comes before size and background, so the background fill is cut to a circle. Setting a
    // tint replaces the drawable's own colors with that single color.
    Icon(
        painter = painterResource(R.drawable.ic_checked),
        contentDescription = "Checked",
        modifier = Modifier
            .clip(CircleShape)
            .size(32.dp)
            .background(
                color = Color(0xFF468309) // Green
            ),
        tint = Color.Green
    )
}
