/*
 * Holds the whole screen state for the payment step as one immutable value, with delivery summary,
 * payment options and consents, error display, order-placement flags and payment-failure text side
 * by side. Every field has a default, so a no-argument instance is a valid empty state, and the
 * data class's copy can derive a new state from an old one.
 */
package app.ui.payment

import app.delivery.DeliveryOption
import app.error.UiError
import app.order.ui.CartUiModel
import app.payment.ui.PayWithPointsUiModel
import app.payment.ui.PaymentModeUiModel
import checkout.CheckoutDeliveryType
import checkout.DeliveryOrderEntryGroupUiModel
import com.gartetra.asw.consumer2.network.model.order.GiftCard
import com.gartetra.asw.consumer2.network.model.order.Order
import com.gartetra.asw.consumer2.network.model.user.User
import ui.order.OrderEntriesUiModel

/**
 * Since timestamp defaults to the current clock time, two states built separately with the same
 * other values usually differ in equality. A copy keeps the old timestamp unless a new one is
 * passed in.
 */
data class PaymentUiState(
    val isLoading: Boolean = false,
    val cartUiModel: CartUiModel? = null,
    val checkoutType: CheckoutDeliveryType? = null,
    val firstPartyRecipient: String? = null,
    val firstPartyAddress: String? = null,
    val firstPartyDeliveryText: String? = null,
    val user: User? = null,
    val uspItems: List<DeliveryOption>? = null,
    // Grouped delivery orders for UI
    val deliveryOrderGroups: List<DeliveryOrderEntryGroupUiModel>? = null,
    val userEmail: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
    // --- Payment specific ---
    val paymentModeList: List<PaymentModeUiModel>? = null,
    val payWithPointsUiModel: PayWithPointsUiModel? = null,
    val showNewsletter: Boolean = false,
    val showMemberNewsletter: Boolean = false,
    val currentSelectedConsents: List<ConsentType>? = null,
    val giftCardInfo: GiftCard? = null,
    // --- Error Handling ---
    val error: UiError? = null,
    // -- Order status specific ---
    val startPayment: Boolean = false,
    val order: Order? = null,
    // The placed order's code; kept when the order state is reset after the payment.
    val orderNumber: String? = null,
    val goToOrderConfirmation: Boolean = false,
    val showGiftCardPopup: Boolean = false,
    // -- payment failed specific ---
    val paymentErrorTitle: String? = null,
    val paymentErrorSubtitle: String? = null,
    val deliveryPromiseError: UiError? = null,
    val productsOverview: List<OrderEntriesUiModel>? = null
)
