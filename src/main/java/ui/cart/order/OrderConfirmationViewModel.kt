/*
 * Turns a placed order into confirmation-screen state, reports the purchase to the Criteo tracker,
 * follows the user's loyalty status and reads and saves newsletter consents. Every path writes
 * into the shared _uiState through update, so coroutines that finish in any order each change only
 * their own fields. loadPlacedOrder first resolves and fetches an order, then hands it to
 * loadOrder. loadOrder starts two independent coroutines: one builds the recap, sets the order
 * kind and tracks the transaction; the other keeps mirroring the user's loyalty flag.
 */
package ui.cart.order

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.gartetra.criteo.ASWCriteo
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.model.order.Order
import com.gartetra.asw.consumer2.network.model.product.Product
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import org.koin.java.KoinJavaComponent
import ui.order.toOrderUiModel
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplatesWrapper
import consents.ConsentsUseCase

class OrderConfirmationViewModel : StateViewModel() {

    /**
     * Resolved from Koin through a lazy delegate, so the tracker is looked up on first use, not at
     * construction.
     */
    private val aswCriteo: ASWCriteo by KoinJavaComponent.inject(ASWCriteo::class.java)

    /**
     * Each call starts another loyalty collector, because the collection in observeUserLoyalty
     * does not end while the scope is alive.
     */
    fun loadOrder(order: Order?) {
        if (order == null) return
        viewModelScope.launch {
            getOrderDetails(order)
        }
        viewModelScope.launch {
            observeUserLoyalty()
        }
    }

    /** Loads the placed order [code] (without one, the user's latest order) as [loadOrder] does. */
    fun loadPlacedOrder(code: String?) {
        viewModelScope.launch {
            val orders = KVApp.apis.orderController
            // A given code wins; otherwise the first order of a one-item history page is used.
            // With neither, the coroutine ends and no state changes; a null detail body is then
            // dropped by loadOrder.
            val orderCode = code ?: orders.getUserOrderHistory(pageSize = 1).body?.orders?.firstOrNull()?.code ?: return@launch
            loadOrder(orders.getUserOrderDetail(orderCode).body)
        }
    }

    private suspend fun processOrder(order: Order) {
        val orderDetails = order.entries

        // Each list drops its own nulls, so positions line up across products, prices and
        // quantities only when every entry has all three values.
        val products: List<Product>? = orderDetails?.mapNotNull { it.product }
        val prices: Array<Double> = (orderDetails?.mapNotNull { it.displayPrice?.value } ?: emptyList()).toTypedArray()
        val quantities: Array<Int>? = orderDetails?.mapNotNull { it.quantity }?.toTypedArray()

        // The order model is published before classification, so the screen gets it even when a
        // later step returns early.
        _uiState.update { it.copy(order = order.toOrderUiModel()) }

        // A single delivery group without any digital part
        val isSingleOrder = order.deliveryOrderGroups?.size == 1 &&
            order.deliveryOrderGroups?.none { it.digital == true } == true
        // A single delivery group that is fully digital
        val isSingleDigitalOrder = order.deliveryOrderGroups?.size == 1 &&
            order.deliveryOrderGroups?.all { it.digital == true } == true

        // Single-group orders are checked first. With one group whose digital is null,
        // isSingleOrder holds and gives SINGLE. Two groups, one with digital = false and
        // marketplace = false and one with marketplace = true, give FP_TP. First-party needs both
        // flags explicitly false, so groups with null flags count as neither.
        when {
            isSingleOrder -> {
                applyOrderType(ProductKind.SINGLE)
            }

            isSingleDigitalOrder -> {
                applyOrderType(ProductKind.DIGITAL)

            }

            else -> {
                val includesFp = order.deliveryOrderGroups
                    ?.any { it.digital == false && it.marketplace == false } == true
                val includesTp = order.deliveryOrderGroups?.any { it.marketplace == true } == true
                val includesDigital = order.deliveryOrderGroups?.any { it.digital == true } == true

                when {
                    includesFp && includesTp && includesDigital -> applyOrderType(ProductKind.FP_TP_DIGITAL)

                    includesFp && includesTp -> {
                        applyOrderType(ProductKind.FP_TP)
                    }

                    includesFp && includesDigital -> {
                        applyOrderType(ProductKind.FP_DIGITAL)
                    }

                    includesTp && includesDigital -> {
                        applyOrderType(ProductKind.TP_DIGITAL)
                    }

                    else -> {
                        // Several groups of one kind only count as that kind; an order without
                        // delivery groups returns before tracking, so no transaction is reported for it.
                        if (order.deliveryOrderGroups.isNullOrEmpty()) return
                        applyOrderType(if (includesDigital) ProductKind.DIGITAL else ProductKind.SINGLE)
                    }
                }
            }
        }

        // When the order has no entries, tracking is skipped, but the kind was already applied.
        if (products == null || quantities == null) return

        val productCodes: Array<String> = products.mapNotNull { it.code }.toTypedArray()

        // Suspends for the life of the flow; each true emission sends a tracking call, and false
        // values send nothing.
        aswCriteo.criteoInitialization.collect(object : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                trackTransaction(value)
            }

            private suspend fun trackTransaction(canTrack: Boolean) {
                if (canTrack) {
                    aswCriteo.fetchTrackTransactionPlacements(
                        item = productCodes,
                        price = prices,
                        quantity = quantities,
                        transactionId = order.code ?: ""
                    )

                }
            }
        })
    }

    private suspend fun getOrderDetails(order: Order?) {
        if (order == null) return
        // The recap is built in its own coroutine, so processOrder does not wait for it.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    orderEntriesForRecap = order
                        .toOrderUiModel()
                        .groupDeliveries()
                )
            }
        }
        processOrder(order = order)
    }

    /** Reads the newsletter consents of the user (NEWSLETTER_SUBSCRIPTION, OFFERS_SUBSCRIPTION). */
    fun loadUserPreferences() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // A failing consent fetch falls back to an empty list, which turns both newsletter
            // flags off.
            val groups = runCatching { ConsentsUseCase().getConsentGroups() }.getOrDefault(emptyList())
            // True when any template in any group has an id equal to the enum name and an active
            // current consent; for example, an active "OFFERS_SUBSCRIPTION" template sets
            // isInMemberNewsletter.
            val active = { id: SubscriptionType -> groups.any { g -> g.consentTemplate.orEmpty().any { it.id == id.name && it.currentConsent?.active == true } } }
            _uiState.update { it.copy(consentsGroups = groups, isInInternalNewsletter = active(SubscriptionType.NEWSLETTER_SUBSCRIPTION), isInMemberNewsletter = active(SubscriptionType.OFFERS_SUBSCRIPTION), isLoading = false) }
        }
    }

    /** Switches the consent of the given type on and sends it to the backend. */
    fun savePreference(type: SubscriptionType) {
        // Looks only in groups loaded by loadUserPreferences; before that load, or with no
        // matching id, nothing happens.
        val template = _uiState.value.consentsGroups.flatMap { it.consentTemplate.orEmpty() }.firstOrNull { it.id == type.name } ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // The flag is set on the template object before sending, so the request carries active
            // = true.
            template.currentConsent?.active = true
            val ok = runCatching { KVApp.apis.consentController.updateCustomerConsents(consents = ConsentTemplatesWrapper(listOf(template))).isSuccessful }.getOrDefault(false)
            _uiState.update {
                // A failed request keeps the earlier membership flag; success forces it true. Any
                // type other than OFFERS_SUBSCRIPTION updates the internal newsletter fields.
                if (type == SubscriptionType.OFFERS_SUBSCRIPTION) it.copy(isMemberNewslettersSubscriptionSuccessful = ok, isInMemberNewsletter = ok || it.isInMemberNewsletter, isLoading = false)
                else it.copy(isInternalNewslettersSubscriptionSuccessful = ok, isInInternalNewsletter = ok || it.isInInternalNewsletter, isLoading = false)
            }
        }
    }

    private suspend fun observeUserLoyalty() {
        // The user LiveData is read as a flow; a null user shows as not a member.
        KVApp.get().user.asFlow().collect(object : FlowCollector<User?> {
            override suspend fun emit(value: User?) {
                updateLoyalty(value)
            }

            suspend fun updateLoyalty(value: User?) {
                _uiState.update {
                    it.copy(isUserKvClubMember = value?.loyalty == true)
                }
            }
        })
    }

}
