package search

import com.gartetra.asw.consumer2.network.model.product.ProductSearch

/**
 * One product search answer as the product list reads it: counts, facets and breadcrumbs.
 */
data class SearchResult(
    val search: ProductSearch?,
)
