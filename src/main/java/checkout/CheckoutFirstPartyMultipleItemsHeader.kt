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
import ui.cart.order.OrderItems
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Header for one group of entries in a multi-group order. It shows an optional title, the group's
 * items, and a bottom divider.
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
        // A null title removes the text row entirely, so the item list starts at the top with no
        // gap.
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
        // The list is always shown expanded and cannot be collapsed. onProductsList is passed as
        // the expand callback, so the caller decides what opening the full product list means.
        OrderItems(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            defaultIsExpanded = true,
            isExpandable = false,
            isConnected = false,
            checkBoxSpacing = 4.dp,
            cartEntryGroupItem = entry.toEntryGroupItem(),
            onExpandProducts = onProductsList
        )

        Divider(
            modifier = Modifier.padding(top = 16.dp),
            thickness = 1.dp,
            color = ColorPalette.divider()
        )
    }
}
