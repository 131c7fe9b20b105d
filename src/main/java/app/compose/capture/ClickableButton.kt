/*
 * Draws a circular, outlined icon button. The checked flag picks the icon, and the enabled flag
 * picks one color that is shared by the border and the tint. Clicks go straight to onClick. The
 * caller owns checked, so the icon changes only after the caller recomposes with a new value.
 */
package app.compose.capture

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import resources.Drawables
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.border
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size

@Composable
fun ClickableButton(enabled: Boolean = true, checked: Boolean = false, onClick: () -> Unit) {
    val iconId = if (checked) Drawables.checkedIcon else Drawables.uncheckedIcon
    // When disabled, a fixed color replaces the theme's primary color.
    val iconColor =  if (enabled) MaterialTheme.colorScheme.primary else Color(0xffDDDDDD)
    IconButton(
        onClick = onClick,
        enabled  = enabled,
        modifier = Modifier
            .border(
                    1.dp,
                    iconColor,
                    CircleShape
            )
            .size(36.dp)

    ) {
        Icon(
            painter = painterResource(id = iconId),
            contentDescription = "",
            tint = iconColor
        )
    }
}
