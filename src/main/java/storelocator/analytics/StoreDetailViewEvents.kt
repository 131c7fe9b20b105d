/*
 * Converts the events-package StoreDetailViewEvent, aliased as StoreDetailViewSource because both
 * classes share a name, into the analytics event, copying storeId.
 */
package storelocator.analytics

import storelocator.events.StoreDetailViewEvent as StoreDetailViewSource

internal fun StoreDetailViewSource.toStoreDetailViewEvent(): StoreDetailViewEvent =
    StoreDetailViewEvent(storeId = storeId)
