/*
 * Draws the cart summary block of a lazy list, with invoke forwarding to renderCartList. Every
 * value shown is derived from the shared CartUiState, the editable flag and the action callback
 * held since construction. No state is stored between calls, so each recomposition reads the
 * current cart, user and loyalty data again.
 */
package app.ui.cart

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CartListRenderer(
    private val state: CartUiState,
    private val isEditable: Boolean,
    private val onAction: () -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    fun renderCartList(item: LazyItemScope, composer: Composer, changed: Int) {
        // Skips the summary when nothing it depends on has changed
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-194148868, changed, -1, "nl.brisavio.customer.app.ui.cart.CartListComposable.<anonymous>.<anonymous> (CartListComposable.kt:329)")
            }
            // Missing data falls back to 0, false or empty, and the delivery and points objects
            // are passed on unchanged. entries keeps only lines with hasRedeemPointsForProduct.
            // noEntryHasRedeemPoints is true only when an entry list exists and none has the flag,
            // so a null cart gives false even though entries is empty. pointsFromUser parses the
            // balance text, so "120" gives 120 while "12.5" or null gives 0. Action buttons appear
            // only when a cart exists, is not locked and the screen is not editable.
            onlineCartSummary(
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                uspItems = state.uspItems.orEmpty(),
                itemCount = state.cartState?.itemCount ?: 0,
                formattedPrice = state.cartState?.formattedTotal.orEmpty(),
                storeName = state.cartState?.shopId.orEmpty(),
                description = state.cartState?.title.orEmpty(),
                deliveryType = state.cartState?.cart?.deliveryMode?.type,
                deliveryTimeslot = state.cartState?.deliveryTimeslot,
                deliveryInfo = state.cartState?.deliveryInfo,
                promotions = state.cartState?.promotions.orEmpty(),
                entries = state.cartState?.entries.orEmpty().filter { it.hasRedeemPointsForProduct },
                noEntryHasRedeemPoints = state.cartState?.entries?.none { it.hasRedeemPointsForProduct } ?: false,
                pointsReward = state.cartState?.cart?.rewardLoyaltyPoints,
                pointsRedemption = state.cartState?.cart?.redeemLoyaltyPoints,
                pointsFromUser = state.user?.loyaltyInformation?.pointsBalance?.toIntOrNull() ?: 0,
                deliveryCost = state.cartState?.cart?.deliveryCost,
                freeDeliveryThresholdReached = state.cartState?.cart?.freeDeliveryThresholdReached == true,
                onAction = onAction,
                actionButtons = state.cartState != null && !state.cartState.isLocked && !isEditable,
                isLoggedIn = state.user != null,
                isLoyalty = state.user?.loyalty == true,
                messages = state.cartState?.messages.orEmpty(),
                vendorName = state.cartState?.vendorName,
                composer = composer,
                changed = 1073741888,
                cartItemsComposer = 2097224,
                changed2 = 0,
                rep = 0,
            )
            // Closes the trace section under the same check as its start.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        renderCartList(p1, p2, p3)
    }
}
