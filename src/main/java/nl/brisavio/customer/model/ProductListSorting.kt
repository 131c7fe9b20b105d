/*
 * Sort options for product lists, each pairing a string resource shown to the user with the string
 * sent to the API as the sort parameter.
 */
package nl.brisavio.customer.model

import androidx.annotation.StringRes
import nl.brisavio.customer.R

enum class ProductListSorting(
    @StringRes val displayTextResource: Int,
    val apiValue: String,
) {
    /**
     * For example, choosing PRICE_ASCENDING sends "price-asc" and shows the sort_price_ascending
     * text.
     */
    MOST_RELEVANT(R.string.sort_most_relevant, "score"),
    PRICE_ASCENDING(R.string.sort_price_ascending, "price-asc"),
    PRICE_DESCENDING(R.string.sort_price_descending, "price-desc"),
    TITLE_ASCENDING(R.string.sort_title_ascending, "name-asc"),
    TITLE_DESCENDING(R.string.sort_title_descending, "name-desc"),
    RATING(R.string.sort_rating, "rating"),
}
