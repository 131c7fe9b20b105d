/*
 * Asks the repository for basket placements, passing the caller's id, name, price and quantity
 * lists and session seed, then the configured block, partner and customer ids and a visitor id
 * from local storage.
 */
package app.criteo.tracking

import com.gartetra.criteo.ASWCriteo

suspend fun basketPlacementsCall(
    criteo: ASWCriteo,
    idList: Array<String>,
    nameList: Array<String>,
    sessionSeed: String,
    priceList: Array<Double>,
    quantityList: Array<Int>,
): Any? {
    var instance = criteo
    var repository = instance.criteoRepository

    var configuration = instance.configuration

    var localStorage = instance.criteoLocalStorage
    // The noLog setting becomes "1" when true and null when false; the repository's result is
    // returned unchanged.
    return repository.fetchBasketPlacements(idList, nameList, sessionSeed, priceList, quantityList, configuration.block, configuration.criteoPartnerId, configuration.customerId, localStorage.getOrCreateVisitorId(), if (instance.configuration.noLog) "1" else null, instance.configuration.customCookies)
}
