/*
 * Bundles an icon, a color defaulting to Unspecified, and an action callback into one value.
 */
package app.ui.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

data class ToolbarItem(
    val icon: Painter,
    val color: Color = Color.Unspecified,
    val action: () -> Unit
)
