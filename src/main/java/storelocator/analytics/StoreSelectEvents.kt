/*
 * Builds store_select from a StoreDetailEvent rather than a source of the same name, copying
 * storeId and position unchanged.
 */
package storelocator.analytics

import storelocator.events.StoreDetailEvent

internal fun StoreDetailEvent.toStoreSelectEvent(): StoreSelectEvent =
    StoreSelectEvent(
        storeId = storeId,
        position = position
    )
