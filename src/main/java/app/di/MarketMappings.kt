/*
 * Maps a market to MarketEnvironment values. toCountry picks exactly one and consults the locale
 * only for kvb, while toSupportedEnvironments converts a market's environments to their
 * SupportedEnvironment.
 */
package app.di

import com.gartetra.asw.consumer2.lang.locale.SupportedEnvironment
import java.util.Locale
import nl.brisavio.customer.app.core.MarketEnvironment

internal fun Market.toCountry(locale: Locale): MarketEnvironment {
    return when (this) {
        Market.kvb -> {
            // The language match ignores case: a fr-BE locale gives BE_FR, while nl-BE or any
            // other language gives BE_NL.
            if (locale.language.equals("fr", true)) {
                MarketEnvironment.BE_FR
            } else {
                MarketEnvironment.BE_NL
            }
        }
        Market.kvn -> MarketEnvironment.NL
    }
}

internal fun Market?.toSupportedEnvironments(): List<SupportedEnvironment> {
    return when (this) {
        Market.kvb -> listOf(
            MarketEnvironment.BE_NL,
            MarketEnvironment.BE_FR,
        )
        Market.kvn -> listOf(
            MarketEnvironment.NL,
        )
        // A null market yields every MarketEnvironment entry, in declaration order.
        null -> MarketEnvironment.entries
    }.map {
        it.supportedEnvironment
    }
}
