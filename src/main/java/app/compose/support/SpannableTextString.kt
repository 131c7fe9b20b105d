/*
 * One text piece, optionally styled and clickable through its params.
 */
package app.compose.support

data class SpannableTextString(
    val value: String,
    val spannableTextParams: SpannableTextParams? = null
)
