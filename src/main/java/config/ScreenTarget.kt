/*
 * Declares the screen targets a link can resolve to; UNSPECIFIED is its only constant.
 */
package config

/** App screens a non-http link can name by its last path segment; UNSPECIFIED = none (the link opens as a URL). */
enum class ScreenTarget {
    UNSPECIFIED,
}
