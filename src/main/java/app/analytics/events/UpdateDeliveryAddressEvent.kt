/*
 * Builds an "update_delivery_address" analytics event with fixed values only: a form_submit type
 * in the checkout location, nested under "event_params".
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putMap
import app.navigation.putString
import app.checkout.events.CheckoutEvent as UpdateDeliveryAddressInput

class UpdateDeliveryAddressEvent(

) : AnalyticsEvent("update_delivery_address") {
    override val parameters get(): Map<String, AnalyticsParamValue> {
        return mutableMapOf<String, AnalyticsParamValue>().apply {
            putMap("event_params",
                mutableMapOf<String, AnalyticsParamValue>().apply {
                    putString("event_type", "form_submit")
                    putString("location", "checkout")
                })
        }
    }
}

/**
 * The receiver is the base CheckoutEvent type, and none of its contents are used.
 */
fun UpdateDeliveryAddressInput.toEvent() = UpdateDeliveryAddressEvent()
