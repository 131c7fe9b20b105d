/*
 * Builds the review-service settings for the current market. The API key and merchant id are
 * looked up by the market's language. The market then sets which review locale to request and
 * which page locale to report, and both Belgian markets request reviews across all locales.
 */
package nl.brisavio.customer.app.network.powerreviews

import android.content.Context
import app.di.ConfigKey2
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.MarketEnvironment

data class PowerReviewConfig(
    val merchantId: Int?,
    val apiKey: String?,
    val locale: ReviewLocale?,
    val pageLocale: ReviewLocale?,
) {
    companion object {
        fun fromContext(context: Context): PowerReviewConfig {
            val market = KVApp.requireInstance().currentMarket
            val lang = market.supportedEnvironment.lang
            val apiKey = KVApp.requireInstance().getTreeConfigString(lang, ConfigKey2.PowerReviewsApiKey)
            // Merchant ids are configured per language, stored as numbers
            val merchants = KVApp.getConfigValueFromContext(context, ConfigKey2.PowerReviewsMerchant) as Map<*, *>?
            val merchantId = (merchants?.get(lang) as Double?)?.toInt()
            // This when has no else branch, so any new market value needs its own branch here.
            return when (market) {
                MarketEnvironment.NL -> {
                    PowerReviewConfig(
                        merchantId,
                        apiKey,
                        ReviewLocale.NL,
                        ReviewLocale.NL,
                    )
                }

                MarketEnvironment.BE_NL -> {
                    PowerReviewConfig(
                        merchantId,
                        apiKey,
                        ReviewLocale.ALL,
                        ReviewLocale.BE_NL,
                    )
                }

                MarketEnvironment.BE_FR -> {
                    PowerReviewConfig(
                        merchantId,
                        apiKey,
                        ReviewLocale.ALL,
                        ReviewLocale.BE_FR,
                    )
                }
            }
        }
    }

    /**
     * Each locale's code holds the string form, such as "nl_BE" for BE_NL.
     */
    enum class ReviewLocale(val code: String) {
        ALL("all"),
        NL("nl_NL"),
        BE_FR("fr_BE"),
        BE_NL("nl_BE"),
    }
}
