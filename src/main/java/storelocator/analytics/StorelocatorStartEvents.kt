package storelocator.analytics

import store.StorelocatorStartSource

/**
 * The source is not read. Every call yields an identical start event.
 */
internal fun StorelocatorStartSource.toStorelocatorStartEvent() : StorelocatorStartEvent =
    StorelocatorStartEvent()
