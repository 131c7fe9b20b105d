package nl.brisavio.customer.app.core

/** The running app's [KVApp.countryCode], for top-level callers (page tracking, consent, web). */
fun getCountryCode(): String = KVApp.get().countryCode

val countryCode: String
    @JvmName("currentCountryCode") get() = getCountryCode()
