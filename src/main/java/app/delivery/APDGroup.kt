/*
 * Holds an optional heading and the subsections grouped under it.
 */
package app.delivery

data class APDGroup(
    val title: String? = null,
    val subSections: List<APDSubSection>
)
