/*
 * Draws the header for a group of first-party order entries: an optional title, a product row
 * built from the entry by toEntryGroupItem, and a full-width divider beneath. It holds no state,
 * and taps on the row go straight out through onProductsList.
 */
package checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.cart.order.OrderItemsComposable
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * entry is required while title defaults to null, so a caller that passes no title gets a header
 * with only the products and the divider.
 */
@Composable
fun CheckoutFirstPartyMultipleItemsHeader(
    modifier: Modifier = Modifier,
    title: String? = null,
    entry: DeliveryOrderEntryGroupUiModel,
    onProductsList: () -> Unit,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title skips the Text entirely, so the product row moves up to the top of the
        // column.
        title?.let {
            Text(
                modifier = Modifier.padding(start = 16.dp),
                text = it,
                style = TextStyle(
                    color = ColorPalette.primaryText(),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 30.sp
                )
            )
        }
        // The seller row shows without the group's own title or the info icon. onProductsList is
        // passed as the products' click callback, so the caller decides what opening the full
        // product list means.
        OrderItemsComposable(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            showHeader = true,
            showTitle = false,
            showInfoIcon = false,
            sellerTopPadding = 4.dp,
            entries = entry.toEntryGroupItem(),
            onSellerClick = onProductsList
        )

        // Unlike the content above it, the divider gets no horizontal padding and so spans the
        // column's full width.
        Divider(
            modifier = Modifier.padding(top = 16.dp),
            thickness = 1.dp,
            color = ColorPalette.divider()
        )
    }
}
