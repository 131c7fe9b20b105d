package nl.brisavio.customer.app.core

import android.content.Context

fun getAppContext(): Context {
    return KVApp.instance.applicationContext
}

fun getLanguageCode(): String {
    return KVApp.instance.localeCode
}

/**
 * This returns the app language, which buildImageUrl uses to fill the {lang} placeholder.
 */
fun getCountryCode(): String {
    return KVApp.instance.language
}
