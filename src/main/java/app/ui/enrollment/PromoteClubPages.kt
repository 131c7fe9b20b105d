/*
 * Fixed content for the promotion carousel, as pairs of resource ids.
 */
package app.ui.enrollment

/**
 * List order is page order: three pages, each pairing an icon with intro step strings 1 to 3.
 */
val promoteClubPages: List<PromoteClubPage> =
    listOf(
        PromoteClubPage(imageRes = R.drawable.clubs_icon_5, titleRes = R.string.clubs_opt_in_intro_step1),
        PromoteClubPage(imageRes = R.drawable.clubs_icon_3, titleRes = R.string.clubs_opt_in_intro_step2),
        PromoteClubPage(imageRes = R.drawable.clubs_icon_4, titleRes = R.string.clubs_opt_in_intro_step3),
    )

/** One carousel page: a drawable above a title. */
data class PromoteClubPage(
    val imageRes: Int,
    val titleRes: Int,
)
