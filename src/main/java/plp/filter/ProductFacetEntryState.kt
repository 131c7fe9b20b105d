/*
 * Holds one facet with optional breadcrumbs text and a flag for showing its details.
 */
package plp.filter

import com.gartetra.asw.consumer2.network.model.product.Facet

data class ProductFacetEntryState(
    val facet: Facet,
    val breadcrumbsString: String?,
    val showDetails: Boolean
)
