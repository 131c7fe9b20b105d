/*
 * Store locator analytics payloads as ListItem subclasses; StorelocatorStartEvent has no fields
 * and, not being a data class, its instances compare by identity.
 */
package storelocator.events

import app.common.ListItem

/** Store locator analytics items; EventMapper turns them into storelocator.analytics events. */
class StorelocatorStartEvent : ListItem()

/**
 * The result count and coordinates are carried as strings; each geo field may be null on its own.
 */
data class StoreSearchEvent(
    val searchTerms: String,
    val searchResultCount: String,
    val geoLocation: String?,
    val geoLat: String?,
    val geoLong: String?
) : ListItem()

data class StoreDetailEvent(val storeId: String?, val position: String?) : ListItem()

data class StoreSelectMapEvent(val storeId: String?) : ListItem()

data class StoreOpenMapEvent(val storeId: String?) : ListItem()

data class StoreDetailViewEvent(val storeId: String?) : ListItem()
