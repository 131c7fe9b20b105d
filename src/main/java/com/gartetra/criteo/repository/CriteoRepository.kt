/*
 * Builds and sends Criteo delivery API requests for six page events: basket, category, home, item,
 * search result and transaction. Each suspend method follows the same steps. It resolves the page
 * id, falling back to a per-page default, and joins array arguments into pipe-separated strings.
 * It turns the block flag into "1" or "0", wraps everything in a request data class, and passes
 * that object to QueryMapper.toQueryMap. It then calls fetchDeliveryAPI with the resulting map and
 * any custom cookies. The methods share no mutable state and can be called in any order, each call
 * being one independent request. Five methods return the Retrofit Response; the transaction method
 * does not.
 */
package com.gartetra.criteo.repository

import androidx.annotation.Keep
import com.gartetra.criteo.api.CriteoService
import com.gartetra.criteo.model.CriteoDeliveryResponse
import com.gartetra.criteo.model.CriteoEventType
import com.gartetra.criteo.model.CriteoPageId
import com.gartetra.criteo.request.CriteoDeliveryTrackTransactionQuery
import com.gartetra.criteo.request.CriteoDeliveryViewBasketQuery
import com.gartetra.criteo.request.CriteoDeliveryViewCategoryRequest
import com.gartetra.criteo.request.CriteoDeliveryViewHomeRequest
import com.gartetra.criteo.request.CriteoDeliveryViewItemQuery
import com.gartetra.criteo.request.CriteoDeliveryViewSearchResultQuery
import retrofit2.Response
import mapper.QueryMapper

/**
 * The Keep annotation stops code shrinking from removing or renaming this class, and the injected
 * service is the only path to the network.
 */
@Keep
class CriteoRepository(
    private val criteoService: CriteoService,
    private val isProdEnv: Boolean = false,
) {

    // View Basket (shopping cart)
    suspend fun fetchBasketPlacements(
        item: Array<String>,
        parentItem: Array<String>?,
        pageId: String? = null,
        price: Array<Double>,
        quantity: Array<Int>,
        block: Boolean = false,
        criteoPartnerId: String,
        customerId: String? = null,
        retailerVisitorId: String?,
        noLog: String? = null,
        customCookies: String? = null
    ): Response<CriteoDeliveryResponse> {
        // Only a null pageId falls back to the basket default, because the elvis operator checks
        // for null alone; an empty string is sent unchanged.
        val resolvedPageId = pageId ?: CriteoPageId.Basket.DEFAULT.value

        // Entries are matched by position across the joined arrays, so item ["A","B"], price [9.5,
        // 3.0] and quantity [2, 1] become "A|B", "9.5|3.0" and "2|1". Array lengths are not
        // checked here, and a null parentItem stays null instead of becoming an empty string.
        return criteoService.fetchDeliveryAPI(
            customCookies = customCookies,
            query = QueryMapper.toQueryMap(
                CriteoDeliveryViewBasketQuery(
                    block = if (block) "1" else "0",
                    criteoPartnerId = criteoPartnerId,
                    customerId = customerId,
                    eventType = CriteoEventType.VIEW_BASKET.type,
                    item = item.joinToString("|"),
                    parentItem = parentItem?.joinToString("|"),
                    pageId = resolvedPageId,
                    price = price.joinToString("|"),
                    quantity = quantity.joinToString("|"),
                    retailerVisitorId = retailerVisitorId,
                    noLog = noLog
                )
            )
        )
    }

    // View Category
    suspend fun fetchCategoryPlacements(
        category: String,
        item: Array<String>,
        listSize: Int,
        pageId: String? = null,
        pageNumber: Int = 1,
        block: Boolean = false,
        criteoPartnerId: String,
        customerId: String? = null,
        retailerVisitorId: String?,
        noLog: String? = null,
        filters: String? = null,
        customCookies: String? = null
    ): Response<CriteoDeliveryResponse> {
        // A null pageId falls back to the category default page id.
        val resolvedPageId = pageId ?: CriteoPageId.Category.DEFAULT.value

        // listSize and pageNumber are sent as decimal strings, so listSize 24 with the default
        // pageNumber 1 becomes "24" and "1". An empty item array joins to an empty string, not
        // null, and filters stays null unless the caller passes one.
        return criteoService.fetchDeliveryAPI(
            customCookies = customCookies,
            query = QueryMapper.toQueryMap(
                CriteoDeliveryViewCategoryRequest(
                    block = if (block) "1" else "0",
                    category = category,
                    criteoPartnerId = criteoPartnerId,
                    customerId = customerId,
                    eventType = CriteoEventType.VIEW_CATEGORY.type,
                    filters = filters,
                    item = item.joinToString("|"),
                    listSize = listSize.toString(),
                    pageId = resolvedPageId,
                    pageNumber = pageNumber.toString(),
                    retailerVisitorId = retailerVisitorId,
                    noLog = noLog
                )
            )
        )
    }

    // View Home
    suspend fun fetchHomepagePlacements(
        pageId: String? = null,
        block: Boolean = false,
        criteoPartnerId: String,
        customerId: String? = null,
        retailerVisitorId: String?,
        noLog: String? = null,
        customCookies: String? = null
    ): Response<CriteoDeliveryResponse> {

        // A null pageId falls back to the home default page id.
        val resolvedHomePageId = pageId ?: CriteoPageId.Home.DEFAULT.value

        // Home requests carry no item, price or paging data, only the block flag, partner and
        // visitor identity, event type, page id and noLog.
        return criteoService.fetchDeliveryAPI(
            customCookies = customCookies,
            query = QueryMapper.toQueryMap(
                CriteoDeliveryViewHomeRequest(
                    block = if (block) "1" else "0",
                    criteoPartnerId = criteoPartnerId,
                    customerId = customerId,
                    eventType = CriteoEventType.VIEW_HOME.type,
                    pageId = resolvedHomePageId,
                    retailerVisitorId = retailerVisitorId,
                    noLog = noLog
                )
            )
        )
    }

    // View Item
    suspend fun fetchProductDetailPlacements(
        availability: Int,
        item: String,
        parentItem: String?,
        listPrice: Double,
        pageId: String? = null,
        price: Double,
        block: Boolean = false,
        criteoPartnerId: String,
        customerId: String? = null,
        retailerVisitorId: String?,
        noLog: String? = null,
        customCookies: String? = null
    ): Response<CriteoDeliveryResponse> {
        // A null pageId falls back to the item default page id.
        val resolvedPageId = pageId ?: CriteoPageId.Item.DEFAULT.value

        // Unlike the list events, a single item and parentItem are passed without joining.
        // availability becomes a string, while listPrice and price stay Double, so their text form
        // is left to QueryMapper.
        return criteoService.fetchDeliveryAPI(
            customCookies = customCookies,
            query = QueryMapper.toQueryMap(
                CriteoDeliveryViewItemQuery(
                    availability = availability.toString(),
                    block = if (block) "1" else "0",
                    criteoPartnerId = criteoPartnerId,
                    customerId = customerId,
                    eventType = CriteoEventType.VIEW_ITEM.type,
                    item = item,
                    parentItem = parentItem,
                    listPrice = listPrice,
                    pageId = resolvedPageId,
                    price = price,
                    retailerVisitorId = retailerVisitorId,
                    noLog = noLog
                )
            )
        )
    }

    // View Search Result
    suspend fun fetchSearchResultPlacements(
        keywords: String,
        item: Array<String>,
        listSize: Int,
        pageId: String? = null,
        pageNumber: Int = 1,
        block: Boolean = false,
        criteoPartnerId: String,
        customerId: String? = null,
        retailerVisitorId: String?,
        noLog: String? = null,
        filters: String? = null,
        customCookies: String? = null
    ): Response<CriteoDeliveryResponse> {
        // A null pageId falls back to the search-result default page id.
        val resolvedPageId = pageId ?: CriteoPageId.SearchResult.DEFAULT.value

        // The query has the same shape as the category call, with keywords in place of category,
        // and listSize and pageNumber are stringified the same way.
        return criteoService.fetchDeliveryAPI(
            customCookies = customCookies,
            query = QueryMapper.toQueryMap(
                CriteoDeliveryViewSearchResultQuery(
                    block = if (block) "1" else "0",
                    criteoPartnerId = criteoPartnerId,
                    customerId = customerId,
                    eventType = CriteoEventType.VIEW_SEARCH_RESULT.type,
                    filters = filters,
                    keywords = keywords,
                    item = item.joinToString("|"),
                    listSize = listSize.toString(),
                    pageId = resolvedPageId,
                    pageNumber = pageNumber.toString(),
                    retailerVisitorId = retailerVisitorId,
                    noLog = noLog
                )
            )
        )
    }

    // Track Transaction
    suspend fun fetchTrackTransactionPlacements(
        item: Array<String>,
        pageId: String? = null,
        price: Array<Double>,
        quantity: Array<Int>,
        transactionId: String,
        block: Boolean = false,
        criteoPartnerId: String,
        customerId: String? = null,
        retailerVisitorId: String?,
        noLog: String? = null,
        customCookies: String? = null
    ) {
        // A null pageId falls back to the transaction default page id.
        val resolvedPageId = pageId ?: CriteoPageId.Transaction.DEFAULT.value

        // The Response from this call is dropped, so callers never see the status or body. Any
        // exception the service call throws still propagates out of this suspend function.
        // currency is not set, so it keeps its null default.
        criteoService.fetchDeliveryAPI(
            customCookies = customCookies,
            query = QueryMapper.toQueryMap(
                CriteoDeliveryTrackTransactionQuery(
                    block = if (block) "1" else "0",
                    criteoPartnerId = criteoPartnerId,
                    customerId = customerId,
                    eventType = CriteoEventType.TRACK_TRANSACTION.type,
                    item = item.joinToString("|"),
                    pageId = resolvedPageId,
                    price = price.joinToString("|"),
                    quantity = quantity.joinToString("|"),
                    retailerVisitorId = retailerVisitorId,
                    noLog = noLog,
                    transactionId = transactionId
                )
            )
        )
    }
}
