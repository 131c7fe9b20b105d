package app.form2

/**
 * Text for a field error card, with a required title and an optional subtitle that defaults to
 * null.
 */
data class FieldErrorMessage(
    val title: String,
    val subtitle: String? = null
)
