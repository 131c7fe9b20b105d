/*
 * Draws a borderless, full-width action row with text at the start and an icon at the end,
 * optionally followed by a divider line. It repeats the inner row of the outlined action button
 * but has no box, clip or border around it. Taps anywhere in the column, divider included, call
 * onClick.
 */
package app.ui.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * enabled defaults to false and only decides whether the divider is drawn. The click handler is
 * attached whatever its value.
 */
@Composable
fun OrderDetailsNoBorderActionComposable(
    modifier: Modifier = Modifier,
    text: String,
    icon: Painter,
    enabled: Boolean = false,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .noRippleClickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The padding is on this inner Row, not on the Column, so the divider below spans the full
        // width without the 16dp inset.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                style = TextStyle(
                    color = ColorPalette.text(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp,
                ),
            )
            Icon(
                painter = icon,
                contentDescription = "nav icon",
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )
        }
        // Bottom divider, only shown when enabled
        if (enabled) {
            // A 1dp line in the divider color, the same color the outlined action button uses for
            // its border.
            Divider(
                modifier = Modifier
                    .fillMaxWidth(),
                thickness = 1.dp,
                color = ColorPalette.divider()
            )
        }
    }
}
