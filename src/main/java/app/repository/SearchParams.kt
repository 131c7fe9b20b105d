/*
 * Holds the search inputs for a product list and parcels them so they can be saved and restored.
 * Filters live inside the query string as "text:sort:facet:value:..." segments. The facet and
 * promo methods split that string into facet/value pairs, change the pairs, and rebuild the
 * string. They return copies and leave the original unchanged.
 */
package app.repository

import android.os.Parcelable
import com.gartetra.asw.consumer2.network.model.product.Value
import kotlinx.parcelize.Parcelize
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.model.ProductListSorting

@Parcelize
data class SearchParams(
    val plpType: PLPType? = null,
    val categoryCode: String? = null,
    val query: String? = null,
    val sorting: ProductListSorting = ProductListSorting.MOST_RELEVANT
) : Parcelable {
    /**
     * A blank query or category code counts as absent, so "   " alone gives false.
     */
    val hasCategoryOrQuery: Boolean
        get() = !query.isNullOrBlank() || !categoryCode.isNullOrBlank()

    /**
     * Adds (isActive) or removes the facet filters of [values]. A value's query is the whole next
     * search query ("text:sort:facet:value:..."), so its facet pairs are the ones to add.
     */
    fun withFacetValues(isActive: Boolean, values: List<Value>): SearchParams {
        val current = facetPairs(query)
        val pairs = if (isActive) {
            // Existing pairs keep their order and new pairs go after them. A pair already present,
            // or repeated across values, is added only once.
            current + values.flatMap { facetPairs(it.query?.query?.value) }.filterNot { it in current }.distinct()
        } else {
            // Removal matches on the value part of each pair only, so a code such as "red" drops
            // every pair whose value is "red", whatever its facet name.
            current.filterNot { pair -> values.any { it.code == pair.second } }
        }
        return copy(query = buildQuery(pairs))
    }

    /** Adds or removes the "isPromoItem:true" filter. */
    fun withPromoFilter(isActive: Boolean): SearchParams {
        val promo = "isPromoItem" to "true"
        // Any existing promo pair is stripped first, so enabling twice never duplicates it and
        // disabling removes every copy.
        val current = facetPairs(query).filterNot { it == promo }
        return copy(query = buildQuery(if (isActive) current + promo else current))
    }

    /**
     * Skips the text and sort segments, then pairs up the rest and drops a trailing unpaired
     * segment. For example, "shoes:s:brand:x:color" gives [brand to x].
     */
    private fun facetPairs(value: String?): List<Pair<String, String>> =
        value?.split(":")?.drop(2)?.chunked(2)?.filter { it.size == 2 }?.map { it[0] to it[1] }.orEmpty()

    private fun buildQuery(pairs: List<Pair<String, String>>): String? {
        val text = query?.substringBefore(":").orEmpty()
        // With no filters left the result is just the text, or null when the text is empty too.
        // Any old sort segment is dropped.
        if (pairs.isEmpty()) return text.ifEmpty { null }
        // Always writes the current sorting in place of whatever sort segment the old query had,
        // e.g. "shoes:<apiValue>:brand:x".
        return "$text:${sorting.apiValue}" + pairs.joinToString("") { ":${it.first}:${it.second}" }
    }
}
