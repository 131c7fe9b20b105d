/*
 * Two display flags for a form field, both off by default.
 */
package app.form2

data class KVFormCustomProperties(
    val shouldShowTooltip: Boolean = false,
    val showVisibilityToggle: Boolean = false,
)
