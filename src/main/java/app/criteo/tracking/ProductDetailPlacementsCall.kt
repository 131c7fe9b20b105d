/*
 * Asks the repository for product detail placements, passing the product's id, name, brand, price,
 * category and rating, then the configured block, partner and customer ids and a visitor id from
 * local storage.
 */
package app.criteo.tracking

import com.gartetra.criteo.ASWCriteo

suspend fun productDetailPlacementsCall(criteo: ASWCriteo, productId: Int, productName: String, brand: String, price: Double, categoryId: String, rating: Double): Any? {
    var instance = criteo
    var repository = instance.criteoRepository

    var configuration = instance.configuration

    var localStorage = instance.criteoLocalStorage
    // The noLog flag maps to "1" or null; the result is returned as is.
    return repository.fetchProductDetailPlacements(productId, productName, brand, price, categoryId, rating, configuration.block, configuration.criteoPartnerId, configuration.customerId, localStorage.getOrCreateVisitorId(), if (instance.configuration.noLog)
        "1"
    else
        null, instance.configuration.customCookies)
}
