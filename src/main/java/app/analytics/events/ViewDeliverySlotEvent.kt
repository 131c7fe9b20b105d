/*
 * Builds a "view_delivery_slot" analytics event for a loaded list of pickup stores. Under
 * "event_params" it sends fixed labels, an array of every store's delivery costs and an array of
 * store codes.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putDoubleArray
import app.navigation.putMap
import app.navigation.putString
import app.navigation.putStringArray
import app.ui.store.PickupStoreResponseUiModel
import app.checkout.events.StoresLoadedEvent as ViewDeliverySlotInput

class ViewDeliverySlotEvent(
    private val stores: List<PickupStoreResponseUiModel>
) : AnalyticsEvent(
    "view_delivery_slot"
) {
    override val parameters get() = mutableMapOf<String, AnalyticsParamValue>().apply {
        putMap("event_params", mutableMapOf<String, AnalyticsParamValue>().apply {
            putString("event_type", "ecommerce")
            putString("event_category", "PUIS")
            putString("event_context", "list")
            // Stores without promises and promises without a cost are dropped, so this array need
            // not line up with store_id. For example, two stores with two costed promises and none
            // give two values for two store codes.
            putDoubleArray("delivery_value", stores
                .mapNotNull { it.pickupStoreResponse.deliveryPromises }
                .flatten()
                .mapNotNull { it.deliveryCost }
                .toTypedArray()
                .toDoubleArray())
            // Stores with a null code are left out.
            putStringArray("store_id", stores.mapNotNull { it.storeCode }.toTypedArray())
        })
    }
}

fun ViewDeliverySlotInput.toEvent() : ViewDeliverySlotEvent {
    return ViewDeliverySlotEvent(stores)
}
