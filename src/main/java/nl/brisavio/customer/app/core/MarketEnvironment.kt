/*
 * Ties each supported market to a SupportedEnvironment built from fixed arguments, and finds the
 * enum entry back from such an object.
 */
package nl.brisavio.customer.app.core

import com.gartetra.asw.consumer2.lang.locale.SupportedEnvironment

enum class MarketEnvironment(val supportedEnvironment: SupportedEnvironment) {
    NL(
        SupportedEnvironment(
            "", "nl", "NL", "nl", null, 1, true
        )
    ),
    BE_NL(
        SupportedEnvironment(
            "", "nl", "BE", "nl_BE", null, 1, false
        )
    ),
    BE_FR(
        SupportedEnvironment(
            "", "fr", "BE", "fr_BE", null, 1, false
        )
    );

    companion object {
        /**
         * Entries are compared with equals in declaration order, and the first match is returned;
         * null means no entry matches.
         */
        fun fromSupportedEnvironment(supportedEnvironment: SupportedEnvironment): MarketEnvironment? {
            entries.forEach { environment ->
                if (environment.supportedEnvironment == supportedEnvironment) {
                    return environment
                }
            }
            return null
        }
    }
}
