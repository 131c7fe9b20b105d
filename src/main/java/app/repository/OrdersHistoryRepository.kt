/*
 * Finds the user's most recent order placed within the last 14 days and publishes its details as a
 * LastOrderUiState through a state flow. getLastOrder makes two network calls in sequence: it
 * reads the first page of order history, then loads the detail of the chosen order by its code.
 * The result goes into mutableState, which state exposes read-only. statusText turns the detail's
 * status into a localized label while the state is built. If either call or the date check yields
 * nothing, the previous state stays as it was.
 */
package app.repository

import android.content.Context
import app.ext.parseDate
import com.gartetra.asw.consumer2.network.extension.getPrimaryImageOrNull
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import com.gartetra.asw.consumer2.network.model.order.Status
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.controller.OrderController
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import gandalf.LastOrderUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getAppContext
import ui.order.toOrderDetailUiModel
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class OrdersHistoryRepository(private val app: KVApp, private val apiManager: ApiManager) {

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Reads apiManager.orderController on every access instead of keeping its own reference.
     */
    private val orderController: OrderController
        get() = apiManager.orderController

    /**
     * Starts as a default LastOrderUiState() and is replaced only when getLastOrder finds a
     * qualifying order with a detail body.
     */
    private val mutableState = MutableStateFlow(LastOrderUiState())
    val state: StateFlow<LastOrderUiState> = mutableState.asStateFlow()

    /**
     * Suspends across both requests, so it must be called from a coroutine. It returns nothing,
     * and callers observe the outcome only through state.
     */
    suspend fun getLastOrder() {
        // The window in days for a recent order. TimeUnit converts 14 days to 1,209,600,000 ms for
        // the comparison below.
        val old = 14L

        // Only page 0 is searched and no status filter is applied. The first order in server order
        // that passes the date check is chosen, so a match on a later page is never found.
        orderController.getUserOrderHistory(
            fields = FieldsRequested.BASIC,
            currentPage = 0,
            statuses = null
        ).body?.orders?.firstOrNull { order ->
            val placed = order.placed ?: return@firstOrNull false
            // An order with no placed value, or one whose text does not parse with this pattern,
            // is skipped instead of ending the search.
            val date = placed.parseDate("yyyy-MM-dd'T'HH:mm:ss") ?: return@firstOrNull false

            // Because of abs, future dates within 14 days also pass. For example, an order placed
            // 3 days ago gives 259,200,000 ms, which is less than 1,209,600,000 ms, so it is
            // selected.
            abs(System.currentTimeMillis() - date.time) < TimeUnit.DAYS.toMillis(old)
        }?.code?.let { code ->
            orderController.getUserOrderDetail(code = code).body?.let { orderDetail ->
                mutableState.update {
                    // The whole state is replaced rather than copied, so any field not set here
                    // takes the LastOrderUiState default. The image comes only from the first
                    // entry's product and is null if any link in that chain is missing.
                    LastOrderUiState(
                        order = orderDetail.toOrderDetailUiModel(),
                        orderCode = orderDetail.code.orEmpty(),
                        productImageUrl = orderDetail.entries?.firstOrNull()?.product?.images?.getPrimaryImageOrNull(),
                        statusLabel = orderDetail.statusText(getAppContext()),
                        user = KVApp.user
                    )
                }
            }
        }
    }

    /**
     * Prefers the typed status field. Otherwise it uppercases statusDisplay and matches it against
     * the enum names, so "shipped" becomes SHIPPED. The receiver is nullable, so a null detail
     * simply yields null.
     */
    private fun OrderDetail?.statusText(context: Context): String? {
        // Falls back to parsing statusDisplay when no status is set
        val status = this?.status ?: this?.statusDisplay?.uppercase()?.let {
            // valueOf throws for any name that is not in Status. Catching the exception here turns
            // unknown display text into null instead of a crash.
            try {
                Status.valueOf(it)
            } catch (_: Exception) {
                null
            }
        }
        // Each status maps to its own label string resource
        return when (status) {
            Status.CREATED_AND_APPROVED -> context.getString(2131952783)
            Status.AMENDED -> context.getString(2131952772)
            Status.AWAITS_CAPTURE_DECISION -> context.getString(2131952773)
            Status.PARTIALLY_CANCELLED -> context.getString(2131952798)
            Status.CANCELLED -> context.getString(2131952774)
            Status.CANCELLED_STORE -> context.getString(2131952775)
            Status.CANCELLING -> context.getString(2131952776)
            Status.CHECKED_INVALID -> context.getString(2131952777)
            Status.CHECKED_VALID -> context.getString(2131952778)
            Status.CLINICAL_APPROVAL -> context.getString(2131952779)
            Status.COMPLETED -> context.getString(2131952780)
            Status.CONFIRMATION_FAILED_COURIER -> context.getString(2131952781)
            Status.CREATED -> context.getString(2131952782)
            Status.DELIVERED -> context.getString(2131952784)
            Status.DELIVERED_FAILED_COURIER -> context.getString(2131952785)
            Status.DELIVERED_TO_STORE -> context.getString(2131952786)
            Status.EGIFT_CARD_ERROR -> context.getString(2131952787)
            Status.FRAUD_CHECKED -> context.getString(2131952788)
            Status.IN_PROGRESS -> context.getString(2131952789)
            Status.NOT_PICKED_UP_IN_STORE -> context.getString(2131952790)
            Status.NOT_SHIPPED -> context.getString(2131952791)
            Status.ON_HOLD_CLINICAL_APPROVAL -> context.getString(2131952792)
            Status.ON_VALIDATION -> context.getString(2131952793)
            Status.PAID_AND_SHIPPED -> context.getString(2131952796)
            Status.PAID_READY_TO_COLLECT -> context.getString(2131952797)
            Status.PARTIALLY_SHIPPED -> context.getString(2131952799)
            Status.PAYMENT_AMOUNT_NOT_RESERVED -> context.getString(2131952800)
            Status.PAYMENT_AMOUNT_RESERVED -> context.getString(2131952801)
            Status.PAYMENT_AUTHORIZED -> context.getString(2131952802)
            Status.PAYMENT_BLACKLISTED -> context.getString(2131952803)
            Status.PAYMENT_CAPTURED -> context.getString(2131952804)
            Status.PAYMENT_NOT_AUTHORIZED -> context.getString(2131952805)
            Status.PAYMENT_NOT_CAPTURED -> context.getString(2131952806)
            Status.PAYMENT_NOT_VOIDED -> context.getString(2131952807)
            Status.PICKED -> context.getString(2131952808)
            Status.PICKED_COURIER -> context.getString(2131952809)
            Status.PICKED_UP_IN_STORE -> context.getString(2131952810)
            Status.PLACED_NOTIFICATION_SENT -> context.getString(2131952811)
            // PRE_ORDER has no label and gives null, the same result as an unresolved status.
            Status.PRE_ORDER -> null
            Status.PROCESSING_ERROR -> context.getString(2131952812)
            Status.READY -> context.getString(2131952813)
            Status.RECEIVED_AT_STORE -> context.getString(2131952814)
            Status.REFUNDED -> context.getString(2131952815)
            Status.REPLACED -> context.getString(2131952816)
            Status.SHIPPED -> context.getString(2131952817)
            Status.SHIPPED_TO_STORE -> context.getString(2131952818)
            Status.SUSPENDED -> context.getString(2131952819)
            Status.TAX_NOT_COMMITTED -> context.getString(2131952820)
            Status.TAX_NOT_REQUOTED -> context.getString(2131952821)
            Status.TAX_NOT_VOIDED -> context.getString(2131952822)
            Status.WAIT_FRAUD_MANUAL_CHECK -> context.getString(2131952824)
            Status.ORDER_SPLIT -> context.getString(2131952795)
            Status.ORDER_PLACED_NOTIFICATION_SENT -> context.getString(2131952794)
            Status.WAITING -> context.getString(2131952823)
            // Reached when neither status nor statusDisplay resolves, which leaves statusLabel
            // null in the state.
            null -> null
        }
    }
}
