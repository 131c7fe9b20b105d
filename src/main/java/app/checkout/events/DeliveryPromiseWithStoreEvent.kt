/*
 * Pairs a delivery promise with its store in one ListItem, so a consumer receives both values
 * together.
 */
package app.checkout.events

import app.common.ListItem
import com.gartetra.asw.consumer2.network.model.store.DeliveryPromise
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData

class DeliveryPromiseWithStoreEvent(
    val deliveryPromise: DeliveryPromise,
    val store: StoreMasterData
) : ListItem()
