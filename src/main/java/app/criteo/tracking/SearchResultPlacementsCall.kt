/*
 * Asks the repository for search result placements, passing the query key, ids, page, sort order
 * and limit, then the configured block, partner and customer ids and a visitor id from local
 * storage.
 */
package app.criteo.tracking

import com.gartetra.criteo.ASWCriteo

suspend fun searchResultPlacementsCall(
    criteo: ASWCriteo,
    queryKey: String,
    idList: Array<String>,
    pageNumber: Int,
    sortOrder: String,
    limit: Int,
    searchText: String
): Any? {
    var instance = criteo
    var repository = instance.criteoRepository

    var configuration = instance.configuration

    var localStorage = instance.criteoLocalStorage
    // searchText goes after the noLog value ("1" or null), not beside the other search arguments,
    // so this order differs from the parameter list.
    return repository.fetchSearchResultPlacements(queryKey, idList, pageNumber, sortOrder, limit, configuration.block, configuration.criteoPartnerId, configuration.customerId, localStorage.getOrCreateVisitorId(), if (instance.configuration.noLog) "1" else null, searchText, instance.configuration.customCookies)
}
