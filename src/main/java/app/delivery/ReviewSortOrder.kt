/*
 * Sort choices for the review list, each tying the reviews feed's key to its button label; entries
 * and values() keep declaration order, NEWEST first.
 */
package app.delivery

import nl.brisavio.customer.R

/**
 * Review list orders; apiValue is the sort key sent to the reviews feed, displayTextResource the
 * label on the sort button.
 */
enum class ReviewSortOrder(val apiValue: String, val displayTextResource: Int) {
    NEWEST("Newest", R.string.pdp_reviews_sort_most_recent),
    OLDEST("Oldest", R.string.pdp_reviews_sort_oldest),
    HIGHEST_RATING("HighestRating", R.string.pdp_reviews_sort_highest_rating),
    LOWEST_RATING("LowestRating", R.string.pdp_reviews_sort_lowest_rating),
    MOST_HELPFUL("MostHelpful", R.string.pdp_reviews_sort_most_helpful),
}
