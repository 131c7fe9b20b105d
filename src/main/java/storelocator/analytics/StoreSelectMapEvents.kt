/*
 * Converts the aliased events-package StoreSelectMapEvent into the analytics event, carrying over
 * storeId only.
 */
package storelocator.analytics

import storelocator.events.StoreSelectMapEvent as StoreSelectMapSource

internal fun StoreSelectMapSource.toStoreSelectMapEvent(): StoreSelectMapEvent =
    StoreSelectMapEvent(storeId = storeId)
