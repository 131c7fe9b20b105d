/*
 * Base for the order confirmation view model: state sits in one MutableStateFlow that subclasses
 * write and the screen reads through a read-only view. Also turns an order's delivery groups into
 * recap groups for that screen.
 */
package ui.cart.order

import androidx.lifecycle.ViewModel
import checkout.FulfilmentChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ui.order.OrderEntriesUiModel
import ui.order.OrderUiModel

/**
 * Holds the order confirmation screen's state: subclasses write [_uiState], the screen collects
 * [state].
 */
open class StateViewModel : ViewModel() {
    protected val _uiState = MutableStateFlow(OrderConfirmationUiState())
    val state: StateFlow<OrderConfirmationUiState> = _uiState.asStateFlow()

    /** Records which mix of first-party, marketplace and digital deliveries the order has. */
    protected fun applyOrderType(kind: ProductKind) {
        // update applies the copy atomically, so concurrent changes to other fields are not lost.
        _uiState.update { it.copy(productKind = kind) }
    }
}

/**
 * One recap group per delivery group of the order (seller, type and entries); an order without
 * delivery groups shows its unconsigned entries as a single group.
 */
internal fun OrderUiModel.groupDeliveries(): List<OrderEntriesUiModel> {
    // With no delivery groups, an order without unconsigned entries gives an empty list, and one
    // with 3 entries gives a single group that has only entries set.
    if (deliveryOrderGroups.isEmpty()) {
        val entries = order.unconsignedEntries.orEmpty()
        return if (entries.isEmpty()) emptyList() else listOf(OrderEntriesUiModel(entries = entries))
    }
    return deliveryOrderGroups.map { group ->
        OrderEntriesUiModel(
            seller = group.shopName,
            shopId = group.shopId,
            type = when {
                // Digital wins over marketplace, so a group flagged as both is DIGITAL; null flags
                // count as false and fall through to FP.
                group.digital == true -> FulfilmentChannel.DIGITAL
                group.marketplace == true -> FulfilmentChannel.TP
                else -> FulfilmentChannel.FP
            },
            consignmentId = group.consignmentCode,
            entries = group.entries.orEmpty()
        )
    }
}
