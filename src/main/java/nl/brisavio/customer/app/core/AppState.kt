package nl.brisavio.customer.app.core

import android.content.Context

fun getAppContext(): Context {
    return KVApp.getInstance().applicationContext
}

fun getLanguageCode(): String {
    return KVApp.getInstance().getLocaleCode()
}

/**
 * This returns getLanguage(), which buildImageUrl uses to fill the {lang} placeholder.
 */
fun getCountryCode(): String {
    return KVApp.getInstance().getLanguage()
}
