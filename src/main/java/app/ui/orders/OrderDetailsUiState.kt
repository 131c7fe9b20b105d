/*
 * Holds the order details screen state in one immutable data class. Every field has a default, so
 * OrderDetailsUiState() is a state that is not loading and has no error and no data. The getters
 * at the end hold no values of their own and only read through to the constructor fields.
 */
package app.ui.orders

import app.error.UiError
import app.order.ui.MarketplaceSellerInfoUiModel
import app.order.ui.OnlineOrderEntryUiModel
import com.gartetra.asw.consumer2.network.model.contact.ContactReason
import com.gartetra.asw.consumer2.network.model.user.User
import ui.order.OrderDetailUiModel
import ui.order.OrderEntriesUiModel

data class OrderDetailsUiState(
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val order: OrderDetailUiModel? = null,
    val timestamp: Long? = null,
    val orderDetailSteps: List<OrderDetailStepUiModel>? = null,
    val orderEntriesForRecap: List<OrderEntriesUiModel>? = null,
    val overviewEntries: List<OrderEntriesUiModel>? = null,
    val inStoreOrderEntriesForRecap: List<OnlineOrderEntryUiModel>? = null,
    val reorderEntries: List<OnlineOrderEntryUiModel>? = null,
    val showReorderPopup: Boolean = false,
    val shopDetail: MarketplaceSellerInfoUiModel? = null,
    val contactReasons: List<ContactReason>? = null,
    val sellerContacted: Boolean = false,
    val productsOverview: List<OrderEntriesUiModel>? = null,
    val user: User? = null,
    val removedConsignments: List<com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup>? = null,
) {
    /**
     * These getters are aliases. isContactLoading is isLoading, so contact loading cannot differ
     * from screen loading. consignments and pickupDetails are null whenever order is null.
     */
    val showReorderConfirmation get() = showReorderPopup
    val isContactLoading get() = isLoading
    val contactStatus get() = sellerContacted
    val consignments get() = order?.deliveryOrderGroups
    val pickupDetails get() = order?.pickupEntries
    val orderInfo get() = order
    val steps get() = orderDetailSteps
    val shipments get() = orderEntriesForRecap
    val inStoreEntries get() = inStoreOrderEntriesForRecap
}

/** A consignment is described by its shop. */
val com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup.description: String? get() = shopName
