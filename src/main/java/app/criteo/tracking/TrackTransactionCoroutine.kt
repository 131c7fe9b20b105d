/*
 * Sends one transaction's placements, prices, quantities and currency to the repository's
 * track-transaction fetch, adding block, partner, customer and cookie settings from the criteo
 * object's configuration plus the visitor id from local storage.
 */
package app.criteo.tracking

import com.gartetra.criteo.ASWCriteo

suspend fun trackTransactionCoroutine(
    criteo: ASWCriteo,
    placements: Array<String>,
    transactionId: String,
    prices: Array<Double>,
    quantities: Array<Int>,
    currency: String
) {
    with(criteo) {
        // The noLog flag is passed as the string "1" when true and as null when false.
        criteoRepository.fetchTrackTransactionPlacements(
            placements,
            transactionId,
            prices,
            quantities,
            currency,
            configuration.block,
            configuration.criteoPartnerId,
            configuration.customerId,
            criteoLocalStorage.getOrCreateVisitorId(),
            if (configuration.noLog) "1" else null,
            configuration.customCookies
        )
    }
}
