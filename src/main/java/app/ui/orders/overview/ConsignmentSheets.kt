/*
 * Builds two scrolling bottom-sheet bodies for an order overview: one lists entries already mapped
 * to UI models, the other walks raw delivery groups and their entries. Both share the text styles
 * below and draw each product as a plain quantity-times-name line, with a missing quantity printed
 * as 0.
 */
package app.ui.orders.overview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.order.ui.OnlineOrderEntryUiModel
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A getter, not a stored value, so each access rebuilds the style and reads the current palette
 * colour.
 */
private val sheetStyle get() = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.fontFamily, lineHeight = 20.sp)
/**
 * Derived from sheetStyle on each access, so colour and font follow it; only size, weight and line
 * height change.
 */
private val sheetTitleStyle get() = sheetStyle.copy(fontSize = 21.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp)

/** The products of one consignment (or of the whole order): title, description, count and one row per entry. */
@Composable
fun ConsignmentEntriesSheet(
    modifier: Modifier = Modifier,
    title: String?,
    description: String,
    itemCount: String,
    entries: List<OnlineOrderEntryUiModel>,
) {
    // Padding comes after verticalScroll, so it pads the scrolled content rather than the
    // viewport.
    Column(modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
        title?.let { Text(text = it, style = sheetTitleStyle) }
        // An empty description draws no text at all, so it leaves no gap.
        if (description.isNotEmpty()) Text(text = description, style = sheetStyle)
        Text(text = itemCount, modifier = Modifier.padding(top = 8.dp), style = sheetStyle.copy(color = ColorPalette.textSecondary))
        entries.forEach { entry ->
            Text(text = "${entry.orderEntry?.quantity ?: 0} x ${entry.productName}", modifier = Modifier.padding(top = 12.dp), style = sheetStyle)
        }
    }
}

/** A list of consignments, each with its shop and products. */
@Composable
fun ConsignmentsSheet(modifier: Modifier = Modifier, title: String, consignments: List<DeliveryOrderEntryGroup>) {
    Column(modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(text = title, style = sheetTitleStyle)
        consignments.forEach { consignment ->
            Text(text = consignment.shopName ?: consignment.consignmentCode.orEmpty(), modifier = Modifier.padding(top = 16.dp), style = sheetStyle.copy(fontWeight = FontWeight.Bold))
            consignment.entries.orEmpty().forEach { entry ->
                Text(text = "${entry.quantity ?: 0} x ${entry.product?.name.orEmpty()}", modifier = Modifier.padding(top = 4.dp), style = sheetStyle)
            }
        }
    }
}
