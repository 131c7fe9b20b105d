package ui.cart.order

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.order.OrderEntriesUiModel

/**
 * One shipment in the order details ([OrderItemsComposable]); a click on its products calls
 * onItemClick, the expand action of a shipment among several calls onExpandClick.
 */
@Composable
fun OrderItems(
    modifier: Modifier = Modifier,
    showHeader: Boolean,
    entries: OrderEntriesUiModel,
    onExpandClick: () -> Unit,
    onItemClick: () -> Unit,
    onInfoClick: () -> Unit,
) = OrderItemsComposable(
    modifier = modifier,
    showHeader = showHeader,
    entries = entries,
    onSellerClick = if (showHeader) onExpandClick else onItemClick,
    onInfoClick = onInfoClick,
)
