/*
 * Holds every input of the checkout page as a captured callable, and draws that page when invoked.
 * All the flags, groups, UI state and callbacks are fixed when the object is built. Only the
 * tooltip handler is supplied on each call to invoke. The two MutableState holders are passed on
 * as the same objects, so the page and whoever created them share one value.
 */
package checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.common.Tooltip
import app.ui.store.DeliveryPromiseUiModel
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.BoxScope

/**
 * The properties are vals, so a changed flag or list only shows after a new instance is built with
 * it. The isOpen and selectedPickup holders stay live, because they are passed by reference.
 */
internal class CheckoutTooltipLambda(
    private val isPickup: Boolean,
    private val selectedGroup: DeliveryOrderEntryGroupUiModel?,
    private val hasDelivery: Boolean,
    private val deliveryGroups: List<DeliveryOrderEntryGroupUiModel>,
    private val hasMissingProducts: Boolean,
    private val pickupGroups: List<DeliveryOrderEntryGroupUiModel>,
    private val isProceedEnabled: Boolean,
    private val isStoreSelectVisible: Boolean,
    private val showPopup: Boolean,
    private val showEmptyPage: Boolean,
    private val state: CheckoutUiState,
    private val onDeliveryModeSelected: (DeliveryModeUiModel?) -> Unit,
    private val onAddAddress: () -> Unit,
    private val onSlotSelected: (DeliverySlotUiModel?) -> Unit,
    private val onPromiseSelected: (DeliveryPromiseUiModel?) -> Unit,
    private val onPromiseSelectedAlt: (DeliveryPromiseUiModel?) -> Unit,
    private val onProceed: () -> Unit,
    private val isOpen: MutableState<Boolean>,
    private val onCoupon: (String) -> Unit,
    private val selectedPickup: MutableState<DeliveryOrderEntryGroupUiModel?>,
    private val onDismiss: () -> Unit
) {

    /**
     * Draws a full-width, white-backed ConstraintLayout with CheckoutPageContent inside it. Every
     * stored property is passed through under the same name, and onTooltip comes from this call.
     */
    @Composable
    operator fun invoke(scope: BoxScope, onTooltip: (Tooltip) -> Unit) {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth().background(Color.White)
        ) {
            CheckoutPageContent(
                isPickup = isPickup,
                selectedGroup = selectedGroup,
                hasDelivery = hasDelivery,
                deliveryGroups = deliveryGroups,
                hasMissingProducts = hasMissingProducts,
                pickupGroups = pickupGroups,
                isProceedEnabled = isProceedEnabled,
                isStoreSelectVisible = isStoreSelectVisible,
                showPopup = showPopup,
                showEmptyPage = showEmptyPage,
                state = state,
                onDeliveryModeSelected = onDeliveryModeSelected,
                onAddAddress = onAddAddress,
                onTooltip = onTooltip,
                onSlotSelected = onSlotSelected,
                onPromiseSelected = onPromiseSelected,
                onPromiseSelectedAlt = onPromiseSelectedAlt,
                onProceed = onProceed,
                isOpen = isOpen,
                onCoupon = onCoupon,
                selectedPickup = selectedPickup,
                onDismiss = onDismiss
            )
        }
    }
}
