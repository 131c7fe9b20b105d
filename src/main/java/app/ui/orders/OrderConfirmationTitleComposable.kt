/*
 * Renders an order's title in a full-width row, tinting the text by order status. For completed
 * orders, or when showEntries is set, an entry selector appears before the title.
 */
package app.ui.orders

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cart.entry.EntrySelector
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun OrderConfirmationTitleComposable(
    modifier: Modifier = Modifier,
    title: String,
    color: Color? = null,
    showEntries: Boolean = false,
    consignmentStatus: OrderStatus,
) {
    // The caller's modifier styles only this row; the selector and the text get fresh modifiers.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Either condition suffices, so a COMPLETED order shows the selector even when showEntries
        // is false.
        if (consignmentStatus == OrderStatus.COMPLETED || showEntries) {
            // The selector appears in scanner mode with its button disabled.
            EntrySelector(
                modifier = Modifier,
                isScannerMode = true,
                isButtonEnabled = false,
                onEntriesClicked = { })
        }
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            style = TextStyle(
                // Only orders ready for pickup use the caller's colour
                color = when (consignmentStatus) {
                    // If color is null, this falls back to the primary text colour, the same as
                    // the else branch.
                    OrderStatus.READY_FOR_PICKUP -> color ?: ColorPalette.primaryTextColor()
                    // Cancelled orders always use the fixed cancelled colour, ignoring the color
                    // argument.
                    OrderStatus.CANCELLED -> ColorPalette.cancelledColor()
                    else -> ColorPalette.primaryTextColor()
                },
                fontSize = 21.sp,
                fontWeight = FontWeight.W700,
                fontFamily = IconSets.getPrimaryIcons(),
                lineHeight = 24.sp
            )
        )
    }
}
