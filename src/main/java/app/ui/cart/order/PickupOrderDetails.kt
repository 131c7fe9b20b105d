/*
 * Shows an order's pickup details as one scrolling column: first the store, taken from the first
 * entry with a pickup point of service, then today's closing hour, then one line per pickup entry.
 * A null list shows only the closing hour, when it is set.
 */
package app.ui.cart.order

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.order.ui.toOrderEntryUiModel
import app.ui.orders.OrderDetailsPickupStoreComposable
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import ui.order.OrderDetailUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets

/** Where and until when the order can be picked up: the pickup store, today's closing hour and the pickup products. */
@Composable
fun PickupOrderDetails(modifier: Modifier = Modifier, order: OrderDetailUiModel, pickupEntries: List<OrderEntry>?) {
    val style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.fontFamily, lineHeight = 20.sp)
    val entries = pickupEntries.orEmpty()
    // Scrolling is applied before padding, so the 16 dp padding scrolls with the content.
    Column(modifier = modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        // Only the first entry with a pickup store is shown; with none, no store block appears.
        entries.firstOrNull { it.deliveryPointOfService != null }?.let {
            OrderDetailsPickupStoreComposable(modifier = Modifier.fillMaxWidth(), order = it.toOrderEntryUiModel())
        }
        // An empty closingHourToday shows nothing.
        if (order.closingHourToday.isNotEmpty()) Text(text = order.closingHourToday, modifier = Modifier.padding(top = 16.dp), style = style)
        // Each line reads quantity x name, for example "2 x Bread"; a null quantity shows 0 and a
        // missing product gives an empty name.
        entries.forEach { entry ->
            Text(text = "${entry.quantity ?: 0} x ${entry.product?.name.orEmpty()}", modifier = Modifier.padding(top = 8.dp), style = style)
        }
    }
}
