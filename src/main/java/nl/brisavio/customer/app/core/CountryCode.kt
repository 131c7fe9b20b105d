/*
 * Exposes the current app language as a top-level property that reads KVApp on every access.
 */
package nl.brisavio.customer.app.core

/**
 * The running app's language (as [getCountryCode]), for top-level callers (page tracking, consent, web): the key of
 * the config's language trees and the {lang} of URLs.
 */
val countryCode: String
    /**
     * Java callers see this getter as currentCountryCode.
     */
    @JvmName("currentCountryCode") get() = KVApp.get().language
