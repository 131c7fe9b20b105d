package storelocator.analytics

import store.StoreOpenMapSource

/**
 * Maps the source's storeId into the open-map event.
 */
internal fun StoreOpenMapSource.toStoreOpenMapEvent(): StoreOpenMapEvent =
    StoreOpenMapEvent(storeId = storeId)
