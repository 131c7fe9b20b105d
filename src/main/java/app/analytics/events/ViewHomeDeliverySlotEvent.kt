/*
 * Builds the home-delivery variant of "view_delivery_slot" for a changed slot. It uses a flat map
 * with the category "HD" and the slot's text, price and fastlane flag.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putDouble
import app.navigation.putString
import checkout.DeliverySlotUiModel
import app.checkout.events.DeliverySlotChangedEvent as ViewHomeDeliverySlotInput

class ViewHomeDeliverySlotEvent(
    private val deliverySlot: DeliverySlotUiModel
) : AnalyticsEvent(
    "view_delivery_slot"
) {
    override val parameters get() = mutableMapOf<String, AnalyticsParamValue>().apply {
        putString("event_type", "ecommerce")
        putString("event_category", "HD")
        putString("event_context", "home_delivery")
        putString("delivery_time", deliverySlot.fullSlotText)
        // Unlike the select event, a missing price is sent as 0.0.
        putDouble("value", deliverySlot.deliverySlot.price?.value ?: 0.0)
        // A null fastlane flag counts as false, so event_label is always the string "true" or
        // "false".
        putString("event_label", (deliverySlot.deliverySlot.fastlane ?: false).toString())
    }
}

fun ViewHomeDeliverySlotInput.toEvent() : ViewHomeDeliverySlotEvent {
    return ViewHomeDeliverySlotEvent(deliverySlot = deliverySlot)
}
