/*
 * Builds the "add_shipping_info" analytics event from a checkout's added-shipping-info event. The
 * parameters start from the cart's per-item analytics map, and cart totals, discount, voucher,
 * loyalty and gift-card figures are added to it. Because parameters is a getter, the map is
 * rebuilt from the cart on every read.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.analytics2.cartQuantity
import app.analytics2.cartToAnalyticsItems
import app.navigation.putDouble
import app.navigation.putLong
import app.navigation.putString
import com.gartetra.asw.consumer2.network.model.cart.Cart
import app.checkout.events.CheckoutAddedShippingInfoEvent as AddShippingInfoInput

class AddShippingInfoEvent(private val cart: Cart) : AnalyticsEvent("add_shipping_info") {
    override val parameters get() = cart.cartToAnalyticsItems().toMutableMap().apply {
        putLong("cart_quantity", cart.cartQuantity().toLong())
        putDouble("value", cart.totalPrice?.value)
        putDouble("cart_discount", cart.totalDiscounts?.value)
        putDouble("coupon_amount", cart.appliedVouchersAmount?.value)
        // The coupon label is set only when payWithPoints is above zero; a null payWithPoints
        // counts as zero and gives null.
        putString("coupon", if ((cart.payWithPoints ?: 0) > 0) "Cash 4 Points" else null)
        putString("currency", cart.totalPrice?.currencyIso)
        // When redeemLoyaltyPoints is null, zero is sent instead.
        putLong("loyalty_value", cart.redeemLoyaltyPoints?.toLong() ?: 0L )

        // Sums the applied amounts of all gift-card transactions, counting a missing amount as
        // 0.0; a null transaction list gives 0.0. For example, amounts 10.0 and null give 10.0.
        val giftcardamount = cart.giftCardTransactions?.fold(0.0, { acc, giftCardTransaction -> acc + (giftCardTransaction.appliedAmount?.value ?: 0.0)}) ?: 0.0
        putDouble("gift_card_value", giftcardamount)
    }
}

fun AddShippingInfoInput.toEvent(): AnalyticsEvent = AddShippingInfoEvent(cart)
