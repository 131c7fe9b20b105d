/*
 * Builds a "select_delivery_slot" analytics event for a pickup delivery promise at a store. All
 * values are nested under one "event_params" map. The promise status is reduced to a short label
 * when the event is constructed.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putDouble
import app.navigation.putMap
import app.navigation.putString
import com.gartetra.asw.consumer2.network.model.store.DeliveryPromise
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData
import app.checkout.events.DeliveryPromiseWithStoreEvent as SelectDeliverySlotInput

class SelectDeliverySlotEvent(
    private val deliveryPromise: DeliveryPromise,
    private val store: StoreMasterData
) : AnalyticsEvent(
    "select_delivery_slot"
) {
    /**
     * Evaluated once, at construction. A status of "FULL_ALLOCATION" becomes "full"; any unlisted
     * status gives null.
     */
    private val eventLabel = when (deliveryPromise.promiseStatus) {
        "FULL_ALLOCATION" -> "full"
        "PARTIAL_ALLOCATION" -> "part"
        "NO_ALLOCATION" -> "none"
        else -> null
    }

    override val parameters get() = mutableMapOf<String, AnalyticsParamValue>().apply {
        putMap("event_params", mutableMapOf<String, AnalyticsParamValue>().apply {
            putString("event_type", "ecommerce")
            putString("event_category", deliveryPromise.id)
            putString("event_label", eventLabel)
            // The promise's cost is passed as is, with no default.
            putDouble("delivery_value", deliveryPromise.deliveryCost)
            putString("store_id", store.code)
        })
    }
}

/**
 * Passes the input's promise and store through unchanged.
 */
fun SelectDeliverySlotInput.toEvent() : SelectDeliverySlotEvent {
    return SelectDeliverySlotEvent(deliveryPromise = deliveryPromise, store = store)
}
