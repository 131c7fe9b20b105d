/*
 * Holds small pieces of the order detail steps. All text uses partStyle and varies only in colour
 * and weight. The bordered actionButton is noBorderActionButton with a border modifier, so both
 * share the same click area, padding and icon rules.
 */
package app.ui.orders

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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
import app.order.ui.OnlineOrderEntryUiModel
import checkout.DeliveryOrderEntryGroupUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * This is a getter rather than a stored value, so it builds a new style on each read and palette
 * colours are read at the time of use.
 */
private val partStyle get() = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.primaryIcons, lineHeight = 20.sp)

/** A step title: coloured by the consignment status (pickup colour when ready, cancelled colour when cancelled). */
@Composable
fun orderConfirmationTitle(
    modifier: Modifier = Modifier,
    title: String,
    pickupColor: Color? = null,
    isBold: Boolean = false,
    consignmentStatus: OrderStatus2,
) {
    // Only READY_FOR_PICKUP and CANCELLED change the colour. Every other status uses the primary
    // text colour, and a missing pickupColor falls back to it too.
    val color = when (consignmentStatus) {
        OrderStatus2.READY_FOR_PICKUP -> pickupColor ?: ColorPalette.primaryTextColor()
        OrderStatus2.CANCELLED -> ColorPalette.cancelledColor()
        else -> ColorPalette.primaryTextColor()
    }
    Text(modifier = modifier, text = title, style = partStyle.copy(color = color, fontWeight = if (isBold) FontWeight.W700 else FontWeight.W400))
}

/** The pickup store of an order entry. */
@Composable
fun OrderDetailsPickupStore(modifier: Modifier = Modifier, orderEntry: OnlineOrderEntryUiModel) =
    OrderDetailsPickupStoreComposable(modifier = modifier, order = orderEntry)

/** A bordered row button: text and a trailing icon. */
@Composable
fun actionButton(modifier: Modifier = Modifier, text: String, actionIcon: Painter, onClick: () -> Unit) {
    // The border lands on the outer column, so it encloses the row; showDivider stays false, so no
    // divider appears inside the border.
    noBorderActionButton(
        modifier = modifier.border(1.dp, ColorPalette.COLOR_PEARL, RoundedCornerShape(8.dp)),
        text = text,
        actionIcon = actionIcon,
        onClick = onClick,
    )
}

/** A row button without border: text and a trailing icon, optionally followed by a divider. */
@Composable
fun noBorderActionButton(
    modifier: Modifier = Modifier,
    text: String,
    showDivider: Boolean = false,
    actionIcon: Painter? = null,
    icon: Painter? = null,
    onClick: () -> Unit,
) {
    Column(modifier = modifier) {
        // clickable comes before padding, so the whole row including its 16 dp padding is the tap
        // target.
        Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 pushes the icon to the end. actionIcon wins over icon, and with neither
            // only the text is drawn; the Unspecified tint keeps the icon's own colours.
            Text(text = text, modifier = Modifier.weight(1f), style = partStyle.copy(fontWeight = FontWeight.W700))
            (actionIcon ?: icon)?.let { Icon(painter = it, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified) }
        }
        // The divider sits below the clickable row, so it is not part of the tap target.
        if (showDivider) HorizontalDivider(color = ColorPalette.COLOR_PEARL)
    }
}

/** What a consignment is and where it goes: delivery, pickup or digital text, recipient and address. */
@Composable
fun ConsignmentSummary(modifier: Modifier = Modifier, showConsignment: Boolean, group: DeliveryOrderEntryGroupUiModel) {
    // With showConsignment false nothing is composed, not even an empty column.
    if (!showConsignment) return
    Column(modifier = modifier) {
        // Each field becomes a line only when it is non-null. pickupText is preferred over
        // deliveryText and address over marketplaceAddress, so at most one of each pair shows.
        group.deliveryName?.let { Text(text = it, style = partStyle.copy(fontWeight = FontWeight.W700)) }
        (group.pickupText ?: group.deliveryText)?.let { Text(text = it, style = partStyle) }
        group.digitalText?.let { Text(text = it, style = partStyle) }
        group.recipient?.let { Text(text = it, style = partStyle) }
        (group.address ?: group.marketplaceAddress)?.let { Text(text = it, style = partStyle) }
    }
}
