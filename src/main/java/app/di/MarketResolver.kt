package app.di

internal object MarketResolver {

    // The market is fixed to the Belgian flavor
    fun getMarket(): Market? {
        // valueOf throws for an unknown name, so any failure yields a null market instead of a
        // crash.
        val market = try {
            Market.valueOf("kvb")
        } catch (e: Exception) {
            null
        }
        return market
    }

    fun isBelgium(): Boolean {
        return getMarket() == Market.kvb
    }

    fun isNetherlands(): Boolean {
        return getMarket() == Market.kvn
    }

    /** True when no market could be resolved: market-specific content (the med guide banner) stays hidden. */
    fun isRestrictedMarket(): Boolean = getMarket() == null
}
