package app.promotion

import app.di.MarketResolver

/**
 * Resolve the Market.
 *
 * Returns BELGIUM when [MarketResolver] reports Belgium, otherwise NETHERLANDS.
 *
 * @return [Market].
 */
fun resolveLocation(): Market {
    return if (MarketResolver.isBelgium()) {
        Market.BELGIUM
    } else {
        // Any result other than Belgium falls back to NETHERLANDS, so this is the default market.
        Market.NETHERLANDS
    }
}
