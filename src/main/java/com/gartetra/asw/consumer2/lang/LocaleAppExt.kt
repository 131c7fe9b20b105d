package com.gartetra.asw.consumer2.lang

import com.gartetra.asw.consumer2.app.ConsumerApp
import com.gartetra.asw.consumer2.lang.locale.LocaleHelper
import com.gartetra.asw.consumer2.lang.locale.SupportedEnvironment
import java.util.Locale

/**
 * Get the value for the desired [key] from the configuration, using the config key of the current environment.
 * @param [key] is the preference to pull
 * @return The value for the [key], or null if there is no current environment or config key.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any?> ConsumerApp.getConfigValueLang(key: String): T? {
    // Returns null without consulting configuration when there is no current environment or it has
    // no config key.
    return currentEnvironment?.configKey?.let { configuration.getTyped<T>(key, it) }
}

/**
 * Get the starting environment
 * @param [getPersisted] true to read the language from storage, false to use the device's [Locale.getDefault]
 * @return [SupportedEnvironment] matching the language and country
 */
fun ConsumerApp.getStartingEnvironment(getPersisted: Boolean = true): SupportedEnvironment {
    val locale = LocaleHelper.getLanguage(this, getPersisted)
    // supportedLanguage must not be empty, since first() throws NoSuchElementException on an empty
    // list.
    return getSupportedEnvironmentFromLocale(locale) ?: supportedLanguage.first() // default language if locale unsupported
}

fun ConsumerApp.getSupportedEnvironmentFromLocale(locale: Locale): SupportedEnvironment? {
    supportedLanguage.forEach {
        // Case-sensitive match against Locale's normalised form, so entries need a lowercase lang
        // and uppercase country; the first match wins.
        if (locale.country.equals(it.country, false) && locale.language.equals(it.lang, false)) return it
    }
    return null // match not found
}
