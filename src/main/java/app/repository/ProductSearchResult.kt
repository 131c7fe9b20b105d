/*
 * Wraps the first page's ProductSearch with the subcategory name and banners; the getters read
 * straight through to it, so a null search gives null facets and totals and zero active filters.
 */
package app.repository

import com.gartetra.asw.consumer2.network.model.product.Facet
import com.gartetra.asw.consumer2.network.model.product.ProductSearch

/**
 * The first page of the latest product list search, with what the list header derives from it.
 */
data class ProductSearchResult(
    val productSearch: ProductSearch?,
    /** Name of the subcategory the search is narrowed to by a facet, if any. */
    val selectedSubCategory: String? = null,
    /** Banners sent with the search; none unless a source fills them. */
    val promotionalBanners: List<PromotionalBanner>? = null,
) {
    val facets: List<Facet>?
        get() = productSearch?.facets

    val totalResults: Int?
        get() = productSearch?.pagination?.totalResults

    /** Applied facet filters, one breadcrumb each. */
    val activeFiltersCount: Int
        get() = productSearch?.breadcrumbs?.size ?: 0

    data class PromotionalBanner(
        val placement: String?,
        val description: String?,
        val dueDate: String?,
    )
}
