package ui.cart.order

import app.error.UiError
import com.gartetra.asw.consumer2.network.model.consent.ConsentGrouped
import ui.order.OrderEntriesUiModel
import ui.order.OrderStepUiModel
import ui.order.OrderUiModel

/**
 * Immutable screen state copied on each update. Nullable lists stay null until loaded, unlike
 * consentsGroups, which starts empty. timestamp defaults to creation time, so two otherwise equal
 * states differ.
 */
data class OrderConfirmationUiState(
    val order: OrderUiModel? = null,
    val consentsGroups: List<ConsentGrouped> = emptyList(),
    val isInInternalNewsletter: Boolean = false,
    val isInMemberNewsletter: Boolean = false,
    val orderEntriesForRecap: List<OrderEntriesUiModel>? = null,
    val isInternalNewslettersSubscriptionSuccessful: Boolean = false,
    val isMemberNewslettersSubscriptionSuccessful: Boolean = false,
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val isUserKvClubMember: Boolean = false,
    val steps: List<OrderStepUiModel>? = null,
    val orderEntries: List<OrderEntriesUiModel>? = null,
    val showKVBanner: Boolean = false,
    val productKind: ProductKind? = null,
    val timestamp: Long = System.currentTimeMillis()
)
