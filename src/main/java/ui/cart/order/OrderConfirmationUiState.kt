/*
 * Holds everything the order confirmation screen needs as one immutable value: the order, consent
 * groups, newsletter flags, loading, error and step lists. The getters derive screen decisions
 * from the stored fields on each read, so a change means copying the state with new values.
 * timestamp defaults to the creation time, so two otherwise equal states created in different
 * milliseconds are not equal.
 */
package ui.cart.order

import app.error.UiError
import com.gartetra.asw.consumer2.network.model.consent.ConsentGrouped
import ui.order.OrderEntriesUiModel
import ui.order.OrderStepUiModel
import ui.order.OrderUiModel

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
) {
    /**
     * These three getters, like isMemberNewsletterLoading further down, only give another name to
     * a stored field and add no logic.
     */
    val isInternalNewsletter get() = isInInternalNewsletter
    val isMember get() = isUserKvClubMember
    val statusSteps get() = steps
    /** One step per delivery group of the order (titled by its seller, a pickup group by its entries' store); a pickup order is one step, at its store. */
    val orderSteps: List<OrderConfirmationStep>?
        get() = order?.deliveryOrderGroups?.mapIndexed { i, g -> OrderConfirmationStep(isSelected = i == 0, title = g.shopName ?: g.entries?.firstNotNullOfOrNull { it.deliveryPointOfService }?.let { it.displayName ?: it.name }, entries = g.entries.orEmpty(), shopId = g.shopId) }
            ?.ifEmpty {
                // ifEmpty runs only when deliveryOrderGroups exists but is empty. If
                // deliveryOrderGroups is null, orderSteps stays null.
                val entries = order.order.entries.orEmpty()
                // Only the first entry that has a deliveryPointOfService sets the store. If no
                // entry has one, the result is an empty list rather than null.
                val store = entries.firstNotNullOfOrNull { it.deliveryPointOfService } ?: return@ifEmpty emptyList()
                // The title prefers displayName and falls back to name. shopId is null because
                // this step is not tied to a delivery group.
                listOf(OrderConfirmationStep(isSelected = true, title = store.displayName ?: store.name, entries = entries, shopId = null))
            }
    /**
     * Either flag alone makes this true, whether the user was already subscribed or a subscription
     * just succeeded.
     */
    val isNewsletterSubscribed get() = isInInternalNewsletter || isInternalNewslettersSubscriptionSuccessful
    /**
     * For example, a member who is not in the member newsletter and has no successful subscription
     * gives true. A later success flips it to false.
     */
    val showMemberNewsletterBanner get() = isUserKvClubMember && !isInMemberNewsletter && !isMemberNewslettersSubscriptionSuccessful
    val isMemberNewsletterLoading get() = isLoading
}

/** A delivery group of the confirmed order, as the screen lists it. */
data class OrderConfirmationStep(
    val isSelected: Boolean,
    val title: String?,
    val entries: List<com.gartetra.asw.consumer2.network.model.order.OrderEntry>,
    val shopId: String?,
)
