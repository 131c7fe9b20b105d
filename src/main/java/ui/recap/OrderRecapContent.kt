/*
 * Shows an order's products in Compose as one scrolling, padded column: an optional bold title, a
 * subtitle, a count line in the secondary colour, then one row per product.
 */
package ui.recap

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import ui.product.ProductUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets

/** The products of an order (or of one of its steps): a title, a subtitle, the count and one row per product. */
@Composable
fun OrderRecapContent(
    modifier: Modifier = Modifier,
    title: String?,
    subtitle: String,
    productCountText: String,
    products: List<ProductUiModel>,
) {
    // Every text below is a copy of this 16 sp base style, so a change here reaches the title, the
    // count and the rows, except for the values each copy overrides.
    val style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.fontFamily, lineHeight = 20.sp)
    // Padding follows verticalScroll, so it sits inside the scrolled content and scrolls with it.
    Column(modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
        title?.let { Text(text = it, style = style.copy(fontSize = 21.sp, fontWeight = FontWeight.Bold, lineHeight = 24.sp)) }
        // An empty subtitle is left out, while the title is left out only when it is null.
        if (subtitle.isNotEmpty()) Text(text = subtitle, style = style)
        Text(text = productCountText, modifier = Modifier.padding(top = 8.dp), style = style.copy(color = ColorPalette.textSecondary))
        products.forEach { product ->
            Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
                // The weight gives the name all the width the price leaves, so quantity 2 and name
                // "Milk" read "2 x Milk" on the left and the price sits at the row's end.
                Text(text = "${product.quantity} x ${product.name}", modifier = Modifier.weight(1f), style = style)
                // With a null price the row holds only the name text.
                product.price?.let { Text(text = it, style = style.copy(fontWeight = FontWeight.Bold)) }
            }
        }
    }
}
