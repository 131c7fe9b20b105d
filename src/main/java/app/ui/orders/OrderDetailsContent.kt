package app.ui.orders

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.KVLoading
import com.gartetra.asw.consumer2.network.model.contact.ContactReason
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The body of the order details: number and date, the steps, then one row per consignment (opens its
 * products), the discounts, order again, contact the seller (marketplace orders) and customer service.
 */
@Composable
fun OrderDetailsContent(
    state: OrderDetailsUiState,
    viewModel: OrderDetailsViewModel,
    isOnline: Boolean,
    isCustomerServiceSheetOpen: Boolean,
    onCustomerServiceSheetChange: (Boolean) -> Unit,
    onOpenCustomerService: () -> Unit,
    onOpenPickupInfo: () -> Unit,
    onOpenReturnProducts: () -> Unit,
    onOpenOverview: (Int) -> Unit,
    onOpenPromotions: () -> Unit,
) {
    val style = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.fontFamily, lineHeight = 20.sp)
    val arrow = painterResource(R.drawable.arrow_right)
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(text = stringResource(R.string.order_number) + " " + state.order?.orderNumber.orEmpty(), style = style)
        state.order?.placedDateTime?.takeIf { it.isNotEmpty() }?.let { Text(text = it, modifier = Modifier.padding(top = 4.dp), style = style) }
        OrderDetailStepsComposable(
            steps = state.orderDetailSteps.orEmpty(),
            showConsignment = isOnline,
            onOpenPickupOrderPage = onOpenPickupInfo,
            onOpenReturns = onOpenReturnProducts,
        )
        state.consignments.orEmpty().forEachIndexed { index, consignment ->
            actionButton(
                modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                text = (consignment.description ?: "") + " " + stringResource(R.string.order_recap_products, consignment.entries.orEmpty().size),
                actionIcon = arrow,
                onClick = { onOpenOverview(index) },
            )
        }
        if (!state.order?.detail?.appliedPromotions.isNullOrEmpty()) {
            actionButton(Modifier.padding(top = 16.dp).fillMaxWidth(), stringResource(R.string.discounts_list_title), arrow, onOpenPromotions)
        }
        if (isOnline) {
            actionButton(Modifier.padding(top = 16.dp).fillMaxWidth(), stringResource(R.string.re_order_title), arrow) { viewModel.getEntriesForReorder() }
        }
        state.consignments.orEmpty().firstOrNull { it.marketplace == true }?.let { marketplace ->
            actionButton(Modifier.padding(top = 16.dp).fillMaxWidth(), stringResource(R.string.contact_seller), arrow) { viewModel.loadReturnOrderReasons(marketplace.shopId) }
        }
        actionButton(Modifier.padding(top = 16.dp).fillMaxWidth(), stringResource(R.string.account_menu_customer_service), arrow) {
            onCustomerServiceSheetChange(!isCustomerServiceSheetOpen)
            onOpenCustomerService()
        }
    }
}

/** The contact form ([OrderDetailsContactSellerComposable]); the chosen reason and text go to onSend as a pair. */
@Composable
fun OrderDetailsContactSeller(
    modifier: Modifier = Modifier,
    orderNumber: String,
    isLoading: Boolean,
    isSent: Boolean,
    reasons: List<ContactReason>,
    onSend: (Pair<String, String>) -> Unit,
    onClose: () -> Unit,
) {
    Box(modifier = modifier) {
        OrderDetailsContactSellerComposable(
            orderNumber = orderNumber,
            isCompleted = isSent,
            reasons = reasons,
            onSelectReason = { topic, body -> onSend(topic to body) },
            onClose = onClose,
        )
        if (isLoading) KVLoading(modifier = Modifier.align(Alignment.Center))
    }
}
