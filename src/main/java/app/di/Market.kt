/*
 * Two markets; MarketMappings maps kvb to Belgian environments and kvn to NL.
 */
package app.di

enum class Market {

    kvn,
    kvb,
}
