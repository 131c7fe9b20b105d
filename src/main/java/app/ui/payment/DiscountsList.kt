/*
 * Renders a Compose column of cart discounts: a header row with the title and an optional total,
 * then one row per promotion with its message and formatted amount.
 */
package app.ui.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.cart.CartPromotion
import ui.theme.ColorPalette
import ui.theme.IconSets

/** The applied promotions: a title with the total discount (when showTotal), then one row per promotion. */
@Composable
fun DiscountsList(
    modifier: Modifier = Modifier,
    title: String,
    total: String,
    showTotal: Boolean,
    promotions: List<CartPromotion>,
) {
    // Every text below copies this base style.
    val style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.fontFamily, lineHeight = 20.sp)
    Column(modifier = modifier.fillMaxWidth().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // weight(1f) makes the title take the row's remaining width, which pushes the total to
            // the right edge.
            Text(text = title, modifier = Modifier.weight(1f), style = style.copy(fontSize = 21.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp))
            if (showTotal) Text(text = total, style = style.copy(fontWeight = FontWeight.Bold))
        }
        promotions.forEach { promotion ->
            Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
                // A null message shows as an empty label, so the row and its amount still appear.
                Text(text = promotion.message.orEmpty(), modifier = Modifier.weight(1f), style = style)
                // The amount is drawn only when both amount and its formattedValue are non-null;
                // otherwise the row shows the message alone.
                promotion.amount?.formattedValue?.let { Text(text = it, style = style) }
            }
        }
    }
}
