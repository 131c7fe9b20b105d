/*
 * Immutable state of the product filter screen, with facet entries, reset and quick-filter flags,
 * and the code of the facet opened in detail, which detailFacet looks up among the entries.
 */
package plp.filter

import com.gartetra.asw.consumer2.network.model.product.Facet
import com.gartetra.asw.consumer2.network.model.product.Value

data class ProductFiltersUiState(
    val isLoading: Boolean = false,
    val filters: List<ProductFacetEntryState> = ArrayList(),
    val detailFacetCode: String? = null,

    val showResetAllButton: Boolean = false,
    val showResetDetailsButton: Boolean = false,

    val productsCount: Int? = null,

    val expandedFiltersIndexes: Int = 0,

    val promoQuickFilter: Facet? = null,
    val showPromoQuickFilter: Boolean = false,
    val isPromoQuickFilterActive: Boolean = false,
    val showBrandQuickFilter: Boolean = false,
    val isBrandQuickFilterActive: Boolean = false,
    val brandValueFacets: List<Value>? = null
) {
    /**
     * Recomputed on each read. It is null when no entry's facet code equals detailFacetCode, and
     * the first match wins if codes repeat.
     */
    val detailFacet: Facet? get() = filters.firstOrNull { it.facet.code == detailFacetCode }?.facet
}
