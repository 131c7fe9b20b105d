package app.repository

import android.os.Parcelable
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
     * A blank query or category code counts as absent, so whitespace alone never triggers a
     * search.
     */
    val hasCategoryOrQuery: Boolean
        get() = !query.isNullOrBlank() || !categoryCode.isNullOrBlank()
}
