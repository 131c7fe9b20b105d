/*
 * Wraps a network Order and exposes null-safe values for the order UI, turning missing strings
 * into empty strings and missing counts into 0. Values declared with get() are read from the order
 * on each access; the rest are computed once at construction.
 */
package ui.order

import app.ext.formatAddress
import app.ext.formatValue
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.order.Order
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup

class OrderUiModel(
    val order: Order,
) {

    val userName = order.user?.name ?: ""
    /** Promotions applied to the order, shown as the member's benefits. */
    val benefitCount get() = order.appliedPromotions?.size ?: 0
    /**
     * Falls back to 0 when the order has no reward points, unlike rewardLoyaltyPoints, which keeps
     * the null.
     */
    val earnedPoints get() = order.rewardLoyaltyPoints ?: 0
    val userUid = order.user?.uid ?: ""
    private val code = order.code ?: ""
    private val statusDisplay = order.statusDisplay.orEmpty()
    val pointTotalAfterOrder = order.pointTotalAfterOrder

    val deliveryOrderGroups: List<DeliveryOrderEntryGroup> = order.deliveryOrderGroups.orEmpty()

    val deliveryModeType = order.deliveryMode?.type
    val rewardLoyaltyPoints = order.rewardLoyaltyPoints
    private val deliveryAddressText = order.deliveryAddress?.formatAddress(false) ?: ""
    private val unconsignedEntries = order.unconsignedEntries.orEmpty()

    // Total applied by gift cards; the value stays null when the order has no gift card transactions
    private val giftCardTotal = Price(
        value = order.giftCardTransactions?.map { it.appliedAmount }?.sumOf { it?.value ?: 0.0 },
    ).formatValue()

    /**
     * Compares only the wrapped orders, so wrappers around equal orders are equal; hashCode uses
     * the order's hash to match this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderUiModel) return false
        return order == other.order
    }

    override fun hashCode(): Int {
        return order.hashCode()
    }

    override fun toString(): String {
        return "KVOrderUiModel(order=$order)"
    }
}

fun Order.toOrderUiModel() = OrderUiModel(this)
