/*
 * Stores a chosen language and country in the default shared preferences and applies them to the
 * JVM default Locale and to a Context's configuration. Reads fall back to the supplied defaults,
 * usually the current default locale, when nothing is stored. onAttach reads the saved pair,
 * writes it back through setLocale and returns a new configuration context, while
 * getNewConfiguration applies the saved locale to the context's existing Configuration instead.
 */
package com.gartetra.asw.consumer2.lang.locale

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import java.util.Locale

object LocaleHelper {
    private const val SELECTED_COUNTRY = "Locale.Helper.Selected.Country"
    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"

    fun getLanguage(context: Context, getPersisted: Boolean = true) =
        if (getPersisted) {
            // With nothing stored, both parts fall back to the current default, so the result
            // equals the default locale.
            getPersistedData(context, Locale.getDefault().language, Locale.getDefault().country)
                .let { Locale(it.language, it.country) }
        } else {
            Locale(Locale.getDefault().language, Locale.getDefault().country)
        }

    fun getNewConfiguration(context: Context?): Configuration? =
        context?.let {
            with(getPersistedData(it, Locale.getDefault().language, Locale.getDefault().country)) {
                val locale = Locale(language, country)
                // Changing the process-wide default also changes the fallback that later reads in
                // this object use.
                Locale.setDefault(locale)
                val configuration = it.resources.configuration
                configuration.setLocale(locale)
                configuration
            }
        }

    fun onAttach(context: Context?): Context? = onAttach(context, Locale.getDefault().language, Locale.getDefault().country)

    /**
     * A stored pair wins over the given defaults, which only apply when a key is absent.
     */
    fun onAttach(context: Context?, defaultLanguage: String, defaultCountry: String): Context? =
        context?.let {
            (getPersistedData(it, defaultLanguage, defaultCountry)).let { (language, country) ->
                setLocale(it, language, country)
            }
        }

    fun persist(context: Context?, language: String, country: String) {
        context?.let {
            // Both keys are written through one editor, and apply commits them asynchronously.
            getPrefs(it).edit().run {
                putString(SELECTED_LANGUAGE, language)
                putString(SELECTED_COUNTRY, country)
            }.apply()
        }
    }

    fun setLocale(context: Context, language: String, country: String): Context {
        // Persists first, so the pair is saved even though updateResources only builds a derived
        // context.
        persist(context, language, country)
        return updateResources(context, language, country)
    }

    private fun getPersistedData(context: Context, defaultLanguage: String, defaultCountry: String): Item =
        with(getPrefs(context)) {
            Item(
                getString(
                    SELECTED_LANGUAGE,
                    defaultLanguage
                ) ?: defaultLanguage,
                getString(SELECTED_COUNTRY, defaultCountry) ?: defaultCountry
            )
        }

    private fun getPrefs(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Callers see the new locale only through the returned context, which is built from the
     * updated configuration.
     */
    private fun updateResources(context: Context, language: String, country: String): Context {
        val locale = Locale(language, country)
        Locale.setDefault(locale)

        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    @Suppress("unused")
    private fun updateResourcesLegacy(context: Context, language: String, country: String): Context {
        val locale = Locale(language, country)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = resources.configuration

        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context
    }

    /**
     * onAttach destructures this as (language, country).
     */
    private data class Item(val language: String, val country: String)
}
