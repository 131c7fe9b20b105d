/*
 * Extension checks on banner component lists, comparing each item's content, read as a number,
 * against a user's points.
 */
package app.compose.support

import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent

fun List<GandalfImageTextBannerComponent>?.hasItems(): Boolean {
    return !isNullOrEmpty()
}

/**
 * Null or non-numeric content counts as 0, so content "abc" with 5 points is not above.
 */
fun List<GandalfImageTextBannerComponent>.anyPointsAbove(userPoints: Int): Boolean =
    any { (it.content?.toIntOrNull() ?: 0) > userPoints }

fun List<GandalfImageTextBannerComponent>.anyPointsAtOrBelow(userPoints: Int): Boolean =
    any { (it.content?.toIntOrNull() ?: 0) <= userPoints }
