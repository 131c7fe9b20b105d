/*
 * Builds the begin_checkout analytics event from a cart. It combines the item parameters from
 * cartToAnalyticsItems with the total, quantity, discount, redeemed points, shipping cost and a
 * shipping tier. Unlike add_payment_info it sends no payment type, and the parameters are
 * recomputed on every read.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.analytics2.cartQuantity
import app.analytics2.cartToAnalyticsItems
import app.navigation.AnalyticsParamValue
import app.navigation.AnalyticsParams
import com.gartetra.asw.consumer2.network.model.cart.Cart

class BeginCheckoutEvent2(private val cart: Cart) : AnalyticsEvent("begin_checkout") {
    override val parameters: Map<String, AnalyticsParamValue>
        get() {
            val analyticsParams = mutableMapOf<String, AnalyticsParamValue>()

            val params = cart.cartToAnalyticsItems().toMutableMap()

            AnalyticsParams.putDouble(params, "value", cart.totalPrice?.value)
            AnalyticsParams.putInt(params, "cart_quantity", cart.cartQuantity())
            AnalyticsParams.putDouble(params, "cart_discount", cart.totalDiscounts?.value)
            AnalyticsParams.putDouble(params, "points_redeemed", cart.redeemLoyaltyPoints?.toDouble() ?: 0.0)
            AnalyticsParams.putDouble(params, "shipping_cost", cart.deliveryCost?.value)

            val entries = cart.entries ?: emptyList()
            // The tier checks run in order: every entry fastlane, then every entry digital, then
            // store pickup with a promise code, then HD for home delivery, otherwise null. A mixed
            // cart with any other delivery type therefore gets null.
            val shippingTier = if (entries.all { it.product?.fastlane == true }) {
                "Fastlane"
            } else if (entries.all { it.product?.digitalProduct == true }) {
                "Digital"
            } else if (cart.deliveryMode?.type == "PICKUP_IN_STORE" && cart.deliveryPromise?.code != null) {
                cart.deliveryPromise?.code
            } else {
                if (cart.deliveryMode?.type == "HOME") "HD" else null
            }

            AnalyticsParams.putString(params, "shipping_tier", shippingTier)

            return params
        }
}
