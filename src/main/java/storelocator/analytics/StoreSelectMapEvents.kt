package storelocator.analytics

import store.StoreSelectMapSource

/**
 * Maps the source's storeId into the select-map event.
 */
internal fun StoreSelectMapSource.toStoreSelectMapEvent(): StoreSelectMapEvent =
    StoreSelectMapEvent(storeId = storeId)
