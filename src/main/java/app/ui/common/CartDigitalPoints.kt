/*
 * Draws a points figure as a row of an optional icon and bold text, optionally on an
 * accent-coloured rounded badge. Three flags must agree for the icon to show, and
 * isEarnedPointsScreen also enlarges the text.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A points figure as the cart shows it: the points icon (unless showPointsIcon is off) and the
 * number, in the points colour, on a rounded badge when showPointsBadge is set. The earned-points
 * summary passes the figure as text and draws no icon. deliveryOrderGroup, when given, is the
 * style of the figure (merged over the default).
 */
@Composable
fun cartDigitalPoints(
    modifier: Modifier = Modifier,
    points: String? = null,
    text: String? = null,
    deliveryOrderGroup: SpanStyle? = null,
    showPointsIcon: Boolean = true,
    showPointsBadge: Boolean = false,
    isEarnedPointsScreen: Boolean = false,
    shouldShowDigitalBasePoints: Boolean = true,
) {
    Row(
        modifier = if (showPointsBadge) {
            // The background is applied before the padding, so the badge colour also fills the 8
            // by 4 dp padding around icon and text.
            modifier.background(ColorPalette.accentColor(), RoundedCornerShape(16.dp)).padding(horizontal = 8.dp, vertical = 4.dp)
        } else {
            modifier
        },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon needs showPointsIcon true, isEarnedPointsScreen false and
        // shouldShowDigitalBasePoints true; if any one of them goes the other way, the icon is
        // hidden.
        if (showPointsIcon && !isEarnedPointsScreen && shouldShowDigitalBasePoints) {
            // Tint Unspecified keeps the drawable's own colours.
            Icon(
                painter = painterResource(R.drawable.ic_points),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified,
            )
        }
        // points is preferred over text, and with both null the text is empty. The size is 21 sp
        // on the earned points screen and 16 sp elsewhere, and any field set in deliveryOrderGroup
        // overrides the default style.
        Text(
            text = points ?: text ?: "",
            style = TextStyle(
                color = ColorPalette.pointsText,
                fontSize = if (isEarnedPointsScreen) 21.sp else 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp,
            ).let { style -> deliveryOrderGroup?.let { style.merge(it) } ?: style },
        )
    }
}
