/*
 * Draws the top banner of the order confirmation screen: a full-width box in the surface color
 * holding one padded column. The column stacks a close icon at its end edge, a thank-you headline
 * built by formatting the given name into a string resource, and a line with the my-orders label.
 * Tapping the icon calls onClose. The banner keeps no state, so closing the screen is left to the
 * caller.
 */
package ui.cart.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.appClickable
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * name is used only as the format argument of the thank-you string. onClose runs once per tap on
 * the close icon.
 */
@Composable
fun OrderConfirmationToolbarComposable(
    modifier: Modifier = Modifier,
    name: String,
    onClose: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(ColorPalette.surface()),
        contentAlignment = Alignment.TopStart
    ) {
        // The 16.dp padding applies on all sides, so the icon's own 32.dp top padding adds to it.
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            // Padding comes before appClickable and size comes after it. This leaves the 32.dp top
            // gap outside the tappable area, which is the 18.dp icon clipped to a circle.
            // align(Alignment.End) places the icon at the column's right edge.
            Icon(
                painter = painterResource(id = R.drawable.icon_close),
                contentDescription = "close icon",
                modifier = Modifier
                    .padding(top = 32.dp)
                    .clip(CircleShape)
                    .appClickable { onClose() }
                    .size(18.dp)
                    .align(Alignment.End),
                tint = Color.Unspecified
            )
            // The headline is formatted with name and aligned to the column's start, while the
            // icon above sits at its end. Its white text relies on the surface background behind
            // it.
            Text(
                text = stringResource(R.string.strong_msg_thx_for_your_order, name),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.Start),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 30.sp,
                )
            )
            // The 32.dp end padding stops this line before the right edge of the column.
            Text(
                modifier = Modifier
                    .padding(top = 8.dp, end = 32.dp)
                    .align(Alignment.Start),
                text = stringResource(R.string.label_my_orders), style = TextStyle(
                    color = Color.White,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp,
                )
            )

        }
    }

}
