/*
 * Draws one order row: a date line with an optional in-progress dot, the order code, an optional
 * status line, a trailing arrow and a bottom divider. All text and styling come from OrderUiModel;
 * the local Context is passed to its label methods because they resolve string resources outside
 * composition.
 */
package app.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun PlacedOrderComposable(
    modifier: Modifier = Modifier,
    order: OrderUiModel
) {
    val context = LocalContext.current
    // Padding covers start, top and end only; the gap below the row comes from the divider's top
    // padding.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width left after the arrow, so the
                // arrow stays at the end and long text wraps instead of pushing it off.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The dot appears only for the six unfinished statuses counted by
                        // isInProgress, not for DELIVERED.
                        if (order.isInProgress()) {
                            // clip comes first so the background is drawn inside the circle,
                            // giving an 8 dp round dot.
                            Box(
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .size(8.dp)
                                    .background(ColorPalette.activeIndicator())
                            )
                        }
                        // When placed is null the Text is still laid out with an empty string, so
                        // the date line keeps its height.
                        Text(
                            text = order.placedDateLabel(context).orEmpty(),
                            style = TextStyle(
                                color = ColorPalette.primaryText(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = IconSets.PrimaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                    }
                    // The string resource takes the code as its single format argument; a null
                    // code is passed as an empty string.
                    Text(
                        text = stringResource(
                            2131952762,
                            order.getCode() ?: ""
                        ),
                        style = TextStyle(
                            color = ColorPalette.primaryText(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = IconSets.PrimaryIcons,
                            lineHeight = 20.sp
                        )
                    )
                    // Unlike the date line, the status line is skipped entirely when no label
                    // resolves, so rows without a known status are one line shorter.
                    order.statusLabel(context)?.let {
                        Text(
                            text = it,
                            style = TextStyle(
                                color = order.getStatusColor(),
                                fontSize = 16.sp,
                                fontWeight = if (order.getStatusWeight() == "BOLD") FontWeight.Bold else FontWeight.Medium,
                                fontFamily = IconSets.PrimaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                    }
                }
                // Unspecified tint keeps the drawable's own colours instead of recolouring it with
                // the content colour.
                Icon(
                    painter = painterResource(2131165401),
                    contentDescription = "go arrow",
                    modifier = Modifier.size(16.dp),
                    tint = Color.Unspecified
                )
            }
            Divider(
                modifier = Modifier.padding(top = 16.dp),
                thickness = 1.dp,
                color = ColorPalette.divider()
            )
        }
    }
}
