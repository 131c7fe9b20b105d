/*
 * Builds the "begin_checkout" analytics event from a checkout-started event. It follows the same
 * pattern as the shipping-info event: the cart's item map plus cart totals, vouchers, loyalty and
 * gift-card values, with an added swipe-to-buy flag. The map is rebuilt from the cart on each read
 * of parameters.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.analytics2.cartQuantity
import app.analytics2.cartToAnalyticsItems
import app.analytics2.joinVoucherCodes
import app.navigation.putBoolean
import app.navigation.putDouble
import app.navigation.putLong
import app.navigation.putString
import com.gartetra.asw.consumer2.network.model.cart.Cart
import app.checkout.events.CheckoutStartedEvent as BeginCheckoutInput

class BeginCheckoutEvent(
    private val cart: Cart,
    private val swipeToBuy: Boolean,
) : AnalyticsEvent("begin_checkout") {
    override val parameters get() = cart.cartToAnalyticsItems().toMutableMap().apply {
        putBoolean("swipe_to_buy", swipeToBuy)
        putLong("cart_quantity", cart.cartQuantity().toLong())
        putDouble("value", cart.totalPrice?.value)
        putDouble("cart_discount", cart.totalDiscounts?.value)
        putDouble("coupon_amount", cart.appliedVouchersAmount?.value)
        // Unlike add_shipping_info, coupon here holds the joined codes of the applied vouchers,
        // not a points label.
        putString("coupon", cart.appliedVouchers.joinVoucherCodes())
        putString("currency", cart.totalPrice?.currencyIso)
        // When redeemLoyaltyPoints is null, zero is sent instead.
        putLong("loyalty_value", cart.redeemLoyaltyPoints?.toLong() ?: 0L )

        // Applied gift-card amounts are summed, with a missing amount or a null list counting as
        // 0.0.
        val giftcardamount = cart.giftCardTransactions?.fold(0.0, { acc, giftCardTransaction -> acc + (giftCardTransaction.appliedAmount?.value ?: 0.0)}) ?: 0.0
        putDouble("gift_card_value", giftcardamount)
    }
}

/**
 * The started event's isSwipeToBuy flag becomes the swipe_to_buy parameter.
 */
fun BeginCheckoutInput.toEvent(): AnalyticsEvent = BeginCheckoutEvent(cart, isSwipeToBuy)
