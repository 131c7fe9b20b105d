/*
 * Builds a "store_select" analytics event for a pickup store, made of fixed ecommerce/PUIS labels,
 * the store code and the list position.
 */
package app.analytics.events

import app.analytics2.AnalyticsEvent
import app.navigation.AnalyticsParamValue
import app.navigation.putString
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData
import app.checkout.events.StoreSelectedEvent as StoreSelectInput

class StoreSelectEvent(private val store: StoreMasterData, private val position: String) : AnalyticsEvent("store_select") {

    override val parameters get(): Map<String, AnalyticsParamValue> {
        return mutableMapOf<String, AnalyticsParamValue>().apply {
            putString("event_type", "ecommerce")
            putString("event_category", "PUIS")
            putString("store_id", store.code)
            putString("position", position)
        }

    }
}

fun StoreSelectInput.toEvent() : StoreSelectEvent {
    // The input's position is converted with toString, because the event sends position as a
    // string.
    return StoreSelectEvent(store, position.toString())
}
