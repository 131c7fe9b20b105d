/*
 * Renders one order as a row with the formatted placed date in bold above the address, a
 * fixed-size arrow icon at the end, and a divider underneath. The order model supplies both
 * strings through formatPlacedDate and getAddress, and this composable only lays them out. A
 * caller's modifier is applied first, before the width and padding set here.
 */
package app.ui.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/** A composable showing an order's summary line and address next to an arrow icon,
 * followed by a divider.*/
@Composable
fun StoreOrderComposable(
    modifier: Modifier = Modifier,
    order: OrderUiModel,
) {
    val context = LocalContext.current
    // Padding covers only the start, top and end, so the row ends at the divider and the next
    // row's top padding provides the space after it.
    Box(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // spacedBy(16 dp) keeps a fixed gap between the text column and the icon, and
            // CenterVertically centers the arrow against the two lines of text.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width left after the 16 dp icon and the
                // 16 dp gap, so long addresses wrap instead of pushing the arrow out of the row.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // formatPlacedDate may return null, and the elvis operator then substitutes an
                    // empty string so the Text still composes.
                    Text(
                        text = order.formatPlacedDate() ?: "",
                        style = TextStyle(
                            color = ColorPalette.textColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp
                        )
                    )
                    // Uses the same style as the date except for weight 400, so only boldness
                    // distinguishes the two lines.
                    Text(
                        text = order.getAddress(),
                        style = TextStyle(
                            color = ColorPalette.textColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp
                        )
                    )
                }
                // Color.Unspecified disables tinting, so the drawable keeps its own colors. The
                // resource comes from the ui.navigation module's R class.
                Icon(
                    painter = painterResource(ui.navigation.R.drawable.arrow),
                    contentDescription = "go arrow",
                    modifier = Modifier.size(16.dp),
                    tint = Color.Unspecified
                )
            }
            // The 16 dp top padding separates the divider from the content above it. Because it is
            // the last child of the column, it marks the bottom edge of each order.
            Divider(Modifier.padding(top = 16.dp), thickness = 1.dp, color = ColorPalette.dividerColor())
        }
    }
}
