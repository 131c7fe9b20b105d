/*
 * Holds the plain data for one carousel banner: its caption, image address and link.
 */
package ui.gandalf.composable

data class ColoredBannerUiModel(
    val text: String?,
    val image: String?,
    val url: String?,
)
