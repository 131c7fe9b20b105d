/*
 * Renders a tooltip described by a TooltipModel as one vertical column: an icon, title, body and
 * image, each drawn only when its model field is non-null, then a full-width button that always
 * appears and calls onClose when tapped. The caller owns the visibility state and must hide the
 * tooltip from onClose.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/*
Tooltip composable
Shows an optional icon, title, body and image, followed by a button that closes it.
 */
@Composable
fun KVTooltip(
    tooltip: TooltipModel,
    modifier: Modifier = Modifier,
    onClose: ()->Unit,
) {
    // The caller's modifier gets 16dp horizontal padding. spacedBy puts 16dp only between children
    // that are emitted, so skipped parts leave no empty gaps.
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        tooltip.icon?.let {
            // A tint of Color.Unspecified keeps the drawable's own colours. Size falls back to
            // 180dp when iconSize is null, and the model's alignment overrides the column's Start
            // alignment for this child only.
            Icon(
                painter = painterResource(it),
                contentDescription = "tooltip image",
                modifier = Modifier
                    .align(tooltip.iconAlignment)
                    .padding(top = 16.dp)
                    .size(tooltip.iconSize ?: 180.dp),
                tint = Color.Unspecified
            )
        }

        tooltip.title?.let {
            // The extra top padding only applies when an icon is present. Added to the 16dp column
            // spacing, it puts the title 32dp below the icon.
            Text(
                it,
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.defaultIcons,
                    lineHeight = 24.sp,
                ),
                modifier = if (tooltip.icon != null) Modifier.padding(top = 16.dp) else Modifier
            )
        }

        tooltip.body?.let { body ->
            Text(
                body,
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.defaultIcons,
                    lineHeight = 20.sp,
                ),
            )
        }

        tooltip.image?.let {
            // The image is stretched to the column width and scaled to fit that width.
            asyncImage(it, Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
        }

        // When buttonText is null, the label falls back to a string resource. The top padding plus
        // the column spacing gives a 32dp gap above the button.
        kvButton(
            text = tooltip.buttonText ?: stringResource(R.string.activity_library_card_ok_but),
            textStyle = TextStyle(
                color = ColorPalette.buttonTextColor(),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,

                lineHeight = 24.sp,
            ),
            backgroundColor = ColorPalette.buttonBackgroundColor(),
            borderColor = ColorPalette.buttonBorderColor(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            onClick = onClose
        )

    }
}
