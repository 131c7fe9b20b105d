/*
 * Builds the "purchase" analytics event from a placed order. It starts with the order's per-item
 * analytics map and adds the order code, totals, tax, points, payment mode, shipping cost, a
 * derived shipping tier, the delivery date and the gift-card total. The map is recomputed from the
 * order on every read of parameters.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.analytics2.orderQuantity
import app.analytics2.orderToAnalyticsItems
import app.navigation.AnalyticsParamValue
import app.navigation.putDouble
import app.navigation.putLong
import app.navigation.putString
import com.gartetra.asw.consumer2.network.model.order.Order
import app.checkout.events.OrderPlacedEvent as PurchaseInput

class PurchaseEvent(private val order: Order) : AnalyticsEvent("purchase") {
    override val parameters get(): Map<String, AnalyticsParamValue> = order.orderToAnalyticsItems().toMutableMap().apply {
        putString("transaction_id", order.code)
        // affiliation is always the fixed value "App".
        putString("affiliation", "App")
        putString("currency", order.totalPrice?.currencyIso)
        putDouble("value", order.totalPrice?.value)
        putDouble("tax", order.totalTax?.value)
        putLong("cart_quantity", order.orderQuantity().toLong())
        putString("coupon", if ((order.payWithPoints ?: 0) > 0) "Cash 4 Points" else null)
        putDouble("cart_discount", order.totalDiscounts?.value)
        // Redeemed points go out as a Double that defaults to 0.0, while earned points go out as a
        // Long with no default.
        putDouble("points_redeemed", order.redeemLoyaltyPoints?.toDouble() ?: 0.0)
        putLong("points_earned", order.rewardLoyaltyPoints?.toLong())
        putString("payment_type", order.paymentMode?.name)
        putDouble("shipping_cost", order.deliveryCost?.value)
        val orderEntries = order.entries.orEmpty()
        // The first matching branch wins. all() is true on an empty list, so an order with no
        // entries or null entries is labelled "Fastlane". An all-digital order is labelled
        // "Digital" only if it is not also all-fastlane.
        val shippingTier = when {
            orderEntries.all { it.product?.fastlane == true } -> "Fastlane"
            orderEntries.all { it.product?.digitalProduct == true } -> "Digital"
            // For store pickup, the delivery promise code is the tier. Without a code, the order
            // falls through to the HOME check and ends as null.
            order.deliveryMode?.type == "PICKUP_IN_STORE" && order.deliveryPromise?.code != null -> order.deliveryPromise?.code
            order.deliveryMode?.type == "HOME" -> "HD"
            else -> null
        }
        putString("shipping_tier", shippingTier)
        putString("delivery_date", order.deliverySlot?.date)
        // Applied gift-card amounts are summed, with a missing amount or a null list counting as
        // 0.0.
        val giftcardamount = order.giftCardTransactions?.fold(0.0, { acc, giftCardTransaction -> acc + (giftCardTransaction.appliedAmount?.value ?: 0.0)}) ?: 0.0
        putDouble("gift_card_value", giftcardamount)
    }
}

fun PurchaseInput.toEvent(): AnalyticsEvent = PurchaseEvent(order)
