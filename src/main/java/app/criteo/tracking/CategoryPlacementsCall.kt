/*
 * Asks the repository for category placements, passing the caller's category, product ids, page,
 * sort and limit, then the configured block, partner and customer ids and a visitor id from local
 * storage.
 */
package app.criteo.tracking

import com.gartetra.criteo.ASWCriteo

suspend fun categoryPlacementsCall(
    criteo: ASWCriteo,
    categoryKey: String,
    productIdList: Array<String>,
    pageNumber: Int,
    sortKey: String,
    limit: Int,
    query: String
): Any? {
    var instance = criteo
    var repository = instance.criteoRepository

    var configuration = instance.configuration

    var localStorage = instance.criteoLocalStorage
    // The query argument comes after the noLog value ("1" or null), not beside the paging
    // arguments, so this order differs from the parameter list.
    return repository.fetchCategoryPlacements(categoryKey, productIdList, pageNumber, sortKey, limit, configuration.block, configuration.criteoPartnerId, configuration.customerId, localStorage.getOrCreateVisitorId(), if (instance.configuration.noLog) "1" else null, query, instance.configuration.customCookies)
}
