/*
 * Draws a painter as a purely decorative image.
 */
package app.account.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

/** A decorative badge drawn over a carousel card. */
@Composable
internal fun BadgeImage(modifier: Modifier, painter: Painter) {
    // A null contentDescription keeps screen readers from announcing the badge.
    Image(painter = painter, contentDescription = null, modifier = modifier)
}
