package app.common

/**
 * Sealed, so every subtype must sit in this module and package, letting a when over ListItem be
 * exhaustive.
 */
sealed class ListItem {
    companion object
}
