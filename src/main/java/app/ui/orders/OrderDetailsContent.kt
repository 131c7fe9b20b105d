/*
 * Connects OrderDetailContent to the screen by owning the dialog and sheet flags as MutableStates
 * passed by reference. OnRaised turns each raised flag into exactly one call of the matching
 * screen callback and lowers the flag again.
 */
package app.ui.orders

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.common.KVLoading
import com.gartetra.asw.consumer2.network.model.contact.ContactReason

/**
 * The body of the order details in the screen's constraint layout: [OrderDetailContent] (number and date, steps,
 * shipments, price detail, points, payment mode, customer service, and "order again" in the footer). The flags it
 * raises open the screen's sheets.
 */
@Composable
fun ConstraintLayoutScope.OrderDetailsContent(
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
    // rememberUpdatedState gives the content a holder that always reads the latest state, even
    // from callbacks created earlier.
    val uiState = rememberUpdatedState(state)
    val titleHeight = remember { mutableStateOf(0) }
    val showStepsDialog = remember { mutableStateOf(false) }
    val showInfoDialog = remember { mutableStateOf(false) }
    val selectedShipmentIndex = remember { mutableStateOf(0) }
    val showShipmentSheet = remember { mutableStateOf(false) }
    val showPriceInfo = remember { mutableStateOf(false) }
    // the enclosing ConstraintLayout compares the scope's helpers after its content itself, so no callback is needed here
    OrderDetailContent(
        this, {}, isOnline,
        {
            // Toggles the sheet from the open value passed in, then asks the screen to open
            // customer service.
            onCustomerServiceSheetChange(!isCustomerServiceSheetOpen)
            onOpenCustomerService()
        },
        titleHeight, uiState, showStepsDialog, showInfoDialog, selectedShipmentIndex, showShipmentSheet, viewModel, showPriceInfo,
    )()
    OnRaised(showStepsDialog, onOpenPickupInfo)
    OnRaised(showInfoDialog, onOpenReturnProducts)
    // The index is read when the flag is handled, so the value set alongside the flag is the one
    // passed; for example, index 2 gives onOpenOverview(2).
    OnRaised(showShipmentSheet) { onOpenOverview(selectedShipmentIndex.value) }
    OnRaised(showPriceInfo, onOpenPromotions)
}

/** Runs [action] each time [flag] is raised, and lowers it again. */
@Composable
private fun OnRaised(flag: MutableState<Boolean>, action: () -> Unit) {
    // Keyed on the flag's value, so raising it restarts the effect. Lowering it first lets the
    // same flag be raised again, because setting true on a flag that is already true would not
    // change the key. The reset and the action run without suspending, so the restart caused by
    // the reset cannot cancel the action.
    LaunchedEffect(flag.value) {
        if (flag.value) {
            flag.value = false
            action()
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
        // The chosen topic and body reach onSend as one Pair, with the topic first.
        OrderDetailsContactSellerComposable(
            orderNumber = orderNumber,
            isCompleted = isSent,
            reasons = reasons,
            onSelectReason = { topic, body -> onSend(topic to body) },
            onClose = onClose,
        )
        // Drawn after the form inside the Box, so the spinner sits over the form's centre while
        // loading.
        if (isLoading) KVLoading(modifier = Modifier.align(Alignment.Center))
    }
}
