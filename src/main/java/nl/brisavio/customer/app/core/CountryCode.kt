package nl.brisavio.customer.app.core

/** The running app's [KVApp.countryCode], for top-level callers (page tracking, consent, web). */
val countryCode: String
    @JvmName("currentCountryCode") get() = KVApp.get().countryCode
