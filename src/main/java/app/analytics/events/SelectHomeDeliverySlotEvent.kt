/*
 * Builds the home-delivery variant of "select_delivery_slot". Its parameters form a flat map
 * instead of being nested under "event_params", and the fixed category "HD" separates it from the
 * pickup variant.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putDouble
import app.navigation.putInt
import app.navigation.putString
import checkout.DeliverySlotUiModel
import app.checkout.events.DeliverySlotSelectedEvent as SelectHomeDeliverySlotInput

class SelectHomeDeliverySlotEvent(
    private val deliverySlot: DeliverySlotUiModel,
    private val position: Int
) : AnalyticsEvent(
    "select_delivery_slot"
) {
    override val parameters get() = mutableMapOf<String, AnalyticsParamValue>().apply {
        putString("event_type", "ecommerce")
        putString("event_category", "HD")
        putString("delivery_time", deliverySlot.fullSlotText)
        // A missing slot price is passed on as null rather than 0.0.
        putDouble("delivery_value", deliverySlot.deliverySlot.price?.value)
        putInt("position", position)
        // A null fastlane flag counts as false, so event_label is always the string "true" or
        // "false".
        putString("event_label", (deliverySlot.deliverySlot.fastlane ?: false).toString())
    }
}

fun SelectHomeDeliverySlotInput.toEvent() : SelectHomeDeliverySlotEvent {
    return SelectHomeDeliverySlotEvent(deliverySlot = deliverySlot, position = position)
}
