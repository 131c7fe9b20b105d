/*
 * Pairs a configuration key with a language and country code.
 */
package com.gartetra.asw.consumer2.lang.locale

data class SupportedEnvironment(
    val configKey: String,
    val lang: String,
    val country: String,
    val code: String? = null,
    val description: String? = null,
    val localesCount: Int = 0,
    val overrideLocale: Boolean = true
) {
    /**
     * "en" and "US" give "en_US".
     */
    fun getLangCountry() = "${lang}_$country"
}
