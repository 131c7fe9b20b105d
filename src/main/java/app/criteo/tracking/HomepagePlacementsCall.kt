/*
 * Asks the repository for homepage placements with the session key plus the configured block,
 * partner and customer ids and a visitor id from local storage.
 */
package app.criteo.tracking

import com.gartetra.criteo.ASWCriteo

suspend fun homepagePlacementsCall(criteo: ASWCriteo, sessionKey: String): Any? {
    var instance = criteo
    var repository = instance.criteoRepository

    var configuration = instance.configuration

    var localStorage = instance.criteoLocalStorage
    // When noLog is true, "1" is sent; otherwise null.
    return repository.fetchHomepagePlacements(sessionKey, configuration.block, configuration.criteoPartnerId, configuration.customerId, localStorage.getOrCreateVisitorId(), if (instance.configuration.noLog)
        "1"
    else
        null, instance.configuration.customCookies)
}
