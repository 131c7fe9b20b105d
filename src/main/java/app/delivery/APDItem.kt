/*
 * Pairs a section title with an optional sheet title, groups (empty by default) and video URL.
 */
package app.delivery

data class APDItem(
    val sectionTitle: String,
    val sheetTitle: String?,
    val sheetGroups: List<APDGroup> = listOf(),
    val sheetVideoUrl: String? = null
)
