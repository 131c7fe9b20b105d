/*
 * Builds storelocator_submit from a StoreSearchEvent, copying the search terms, the result count
 * and the three geo fields one to one.
 */
package storelocator.analytics

import storelocator.events.StoreSearchEvent

internal fun StoreSearchEvent.toStorelocatorSubmitEvent() : StorelocatorSubmitEvent =
    StorelocatorSubmitEvent(
        searchTerms = searchTerms,
        searchResultCount = searchResultCount,
        geoLocation = geoLocation,
        geoLat = geoLat,
        geoLong = geoLong
    )
