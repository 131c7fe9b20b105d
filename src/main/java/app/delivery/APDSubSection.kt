/*
 * Stores an optional title, text content and URL, each nullable and defaulting to null.
 */
package app.delivery

data class APDSubSection(
    val title: String? = null,
    val content: String? = null,
    val url: String? = null
)
