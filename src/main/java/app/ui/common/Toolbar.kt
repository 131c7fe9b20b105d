/*
 * Draws a fixed-height toolbar surface whose only content is an optional navigation button.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/**
 * A bare toolbar row holding the [navigationIcon] button (shown only with [onNavigationClick]);
 * callers draw their title below or over it. [showShadow] lifts it above the content.
 */
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    showShadow: Boolean = false,
    navigationIcon: Painter,
    contentColor: Color,
    isCentered: Boolean = false,
    onNavigationClick: (() -> Unit)? = null,
) {
    // showShadow switches the surface elevation between 4 dp and none.
    Surface(modifier = modifier, color = backgroundColor, shadowElevation = if (showShadow) 4.dp else 0.dp) {
        // The row is always full width and 56 dp high, so it keeps its height even when empty.
        // isCentered moves the button to the middle instead of the start.
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp),
            horizontalArrangement = if (isCentered) Arrangement.Center else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without onNavigationClick nothing is drawn and navigationIcon is ignored;
            // contentColor only tints this icon.
            if (onNavigationClick != null) {
                IconButton(onClick = onNavigationClick) {
                    Icon(painter = navigationIcon, contentDescription = null, tint = contentColor)
                }
            }
        }
    }
}
