package app.cart.utils

/** The name the view models and use cases ask for; the class is [CartSharedPreferences]. */
typealias CartPrefs = CartSharedPreferences
