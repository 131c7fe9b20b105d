/*
 * Lays out a single review, plus the loading, empty and next-page footer states of the reviews
 * sheet. ReviewItem reads the review's optional metrics and details and skips a missing headline
 * or text. It adds the user's own votes to the shown counts, so a vote shows at once without a
 * reloaded review. highlighted bolds every case-insensitive match of the search query in the
 * review text. The three small composables take no input and differ only in padding and loader
 * size.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.KVLoading
import app.ui.common.RatingBar
import java.time.temporal.ChronoUnit
import nl.brisavio.customer.app.network.powerreviews.Review
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * One review of the reviews sheet (ReviewsNavContent): rating, headline, text and author, then
 * the votes and the report; the searched [query] shows bold in the text. A vote of the user counts in its number and shows bold; a review the
 * user reported can't be reported again. [elapsed] is the review's age.
 */
@Composable
internal fun ReviewItem(
    review: Review,
    elapsed: Pair<Long, ChronoUnit>?,
    isUpvoted: Boolean,
    isDownvoted: Boolean,
    isReported: Boolean,
    query: String,
    onHelpful: () -> Unit,
    onUnhelpful: () -> Unit,
    onReport: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // A missing rating still draws the bar, at 0.0, instead of hiding it.
        RatingBar(rating = review.metrics?.rating?.toDouble() ?: 0.0)
        review.details?.headline?.let {
            Text(it, color = ColorPalette.titleColor, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = IconSets.title)
        }
        // The text is shown only when comments is non-null, and the query is matched against it
        // as-is.
        review.details?.comments?.let { Text(highlighted(it, query), color = ColorPalette.titleColor, fontSize = 14.sp, fontFamily = IconSets.body) }
        // The author, with the age in the largest whole unit (e.g. "3 Months")
        val age = elapsed?.takeIf { it.first > 0 }?.let { (count, unit) -> " · $count ${unit.toString().lowercase()}" }.orEmpty()
        // Without a nickname the line starts with the separator alone, e.g. " · 3 months". A null
        // elapsed or a count of 0 adds nothing.
        Text("${review.details?.nickname.orEmpty()}$age", color = ColorPalette.titleColor, fontSize = 13.sp, fontFamily = IconSets.body)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // While isUpvoted holds, the shown number is the server count plus one, e.g. 4 helpful
            // votes show as 5 after the user's upvote; the unhelpful count works the same way with
            // isDownvoted.
            val helpful = (review.metrics?.helpfulVotes ?: 0) + if (isUpvoted) 1 else 0
            val unhelpful = (review.metrics?.notHelpfulVotes ?: 0) + if (isDownvoted) 1 else 0
            // A vote button is disabled once that vote is cast, so the same vote can't be sent
            // twice. Here the two vote states don't affect each other.
            TextButton(onClick = onHelpful, enabled = !isUpvoted) {
                Text(stringResource(R.string.pdp_review_helpful, helpful), fontWeight = if (isUpvoted) FontWeight.Bold else FontWeight.Normal)
            }
            TextButton(onClick = onUnhelpful, enabled = !isDownvoted) {
                Text(stringResource(R.string.pdp_review_unhelpful, unhelpful), fontWeight = if (isDownvoted) FontWeight.Bold else FontWeight.Normal)
            }
            TextButton(onClick = onReport, enabled = !isReported) {
                // Once the review is reported, the button switches to the reported label and stays
                // disabled.
                Text(stringResource(if (isReported) R.string.pdp_review_reported else R.string.str_report_review))
            }
        }
    }
}

/** [text] with each occurrence of the searched [query] in bold. */
private fun highlighted(text: String, query: String) = buildAnnotatedString {
    // The whole text is appended first; bold styles are then laid over ranges of it.
    append(text)
    // A blank query returns early. An empty query would match at every index with length 0, so the
    // loop below would never advance.
    if (query.isBlank()) return@buildAnnotatedString
    var at = text.indexOf(query, ignoreCase = true)
    while (at >= 0) {
        addStyle(SpanStyle(fontWeight = FontWeight.Bold), at, at + query.length)
        // The search resumes at the end of the last match, so matches never overlap; e.g. the
        // query "aa" in "aaaa" bolds 0 to 2 and 2 to 4, and in "aaa" only 0 to 2.
        at = text.indexOf(query, at + query.length, ignoreCase = true)
    }
}

/** The reviews sheet while its first page loads. */
@Composable
internal fun ReviewsLoading() {
    // A larger 40 dp loader with 32 dp padding, for the first page of the sheet.
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { KVLoading(size = 40.dp) }
}

/** The reviews sheet when no review matches. */
@Composable
internal fun NoReviews() {
    Text(
        stringResource(R.string.pdp_reviews_none),
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        color = ColorPalette.titleColor,
        fontSize = 16.sp,
        fontFamily = IconSets.body,
    )
}

/** The foot of the reviews list while the next page loads. */
@Composable
internal fun ReviewsAppendLoading() {
    // A smaller 24 dp loader under the last loaded review.
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { KVLoading(size = 24.dp) }
}
