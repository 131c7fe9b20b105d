/*
 * Turns the events-package StoreOpenMapEvent, aliased to avoid the name clash, into the analytics
 * event carrying its storeId.
 */
package storelocator.analytics

import storelocator.events.StoreOpenMapEvent as StoreOpenMapSource

internal fun StoreOpenMapSource.toStoreOpenMapEvent(): StoreOpenMapEvent =
    StoreOpenMapEvent(storeId = storeId)
