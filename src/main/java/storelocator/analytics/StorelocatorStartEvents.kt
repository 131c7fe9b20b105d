/*
 * Maps the source start event to a new analytics start event; no field of the source is read.
 */
package storelocator.analytics

import storelocator.events.StorelocatorStartEvent as StorelocatorStartSource

internal fun StorelocatorStartSource.toStorelocatorStartEvent() : StorelocatorStartEvent =
    StorelocatorStartEvent()
