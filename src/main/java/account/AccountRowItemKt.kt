/*
 * Draws one full-width account list row: an optional leading icon and leading text on the left,
 * then an optional round title badge, an optional subtitle and a trailing icon pushed to the
 * right, with a gray 1dp divider along the bottom. Each nullable parameter only decides whether
 * its element appears, while the trailing icon and divider are drawn in every case. The caller's
 * modifier goes on the outer Box, and the inner Row keeps its own fixed vertical padding.
 */
package account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * textColor affects only the leading text; the subtitle always uses the secondary text color and
 * the badge title is always white.
 */
@Composable
fun AccountRowItem(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    leadingIcon: Painter? = null,
    leadingText: String? = null,
    // right arrow drawable
    trailingIcon: Painter = painterResource(id = 2131165584),
    textColor: Color = ColorPalette.textPrimary(),
) {
    // The Box lets the divider lie over the Row's bottom edge instead of adding a line below it,
    // so the row height is the Row content plus 16dp above and below.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,

            horizontalArrangement = Arrangement.Start
        ) {

            // An Unspecified tint draws the painter with its own colors unchanged.
            leadingIcon?.let { painter ->
                Icon(
                    painter = painter, contentDescription = "",tint = Color.Unspecified,
                    modifier = Modifier.size(24.dp)
                )
            }

            // The 8dp start padding is applied even when there is no leading icon, and long text
            // is cut with an ellipsis.
            leadingText?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = IconSets.getPrimaryIcons(),

                        lineHeight = 24.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Weighted children are measured after the others, so the spacer takes only the
            // leftover width and pushes the badge, subtitle and trailing icon to the right end; if
            // the leading text fills the row, the spacer gets no width.
            Spacer(modifier = Modifier.weight(1f))

            // A 360dp corner radius is more than half of the 24dp size, so the shape clamps to a
            // circle 24dp across.
            title?.let {
                // Title is shown inside a round badge
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(24.dp)
                        .clip(RoundedCornerShape(360.dp))
                        .background(ColorPalette.badgeBackground(), RoundedCornerShape(360.dp)),
                ) {
                    Text(
                        text = it,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = IconSets.getPrimaryIcons(),
                            textAlign = TextAlign.Center,

                            lineHeight = 22.sp,
                        ),
                    )
                }
            }
            // Subtitle text has 16dp end padding before the trailing icon and no overflow
            // handling.
            subtitle?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(end = 16.dp),
                    style = TextStyle(
                        color = ColorPalette.textSecondary(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = IconSets.getPrimaryIcons(),

                        lineHeight = 24.sp,
                    )
                )
            }

            Icon(
                painter = trailingIcon, contentDescription = "right arrow", tint = Color.Unspecified
            )
        }


        // Aligned to the Box bottom, the divider covers the lowest 1dp of the Row's bottom padding
        // rather than the row content.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .align(Alignment.BottomCenter),
        color = Color.Gray)
    }
}
