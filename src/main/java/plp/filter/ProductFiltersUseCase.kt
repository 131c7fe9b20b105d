/*
 * Holds the filter-menu state for a product listing page. Callers push search params through
 * setSearchParams or the facet actions, and the init coroutine turns each non-null value into a
 * request for a first page of 20 results. updateFacets then maps that response's facets,
 * breadcrumbs and pagination into ProductFiltersUiState, which is exposed through uiStateFlow.
 * Selecting or removing a facet rewrites the query in searchParamsState, which starts the next
 * fetch. Hidden facet codes are shared with getFacets, and an unchecking analytics event waits in
 * pendingFacetFilter until the next updateFacets knows the new result count.
 */
package plp.filter

import app.analytics.FirebaseTracker
import app.di.ConfigKey
import app.repository.SearchParams
import com.gartetra.asw.consumer2.network.extension.getQueryValue
import com.gartetra.asw.consumer2.network.model.product.Facet
import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import com.gartetra.asw.consumer2.network.model.product.Value
import com.gartetra.asw.consumer2.network.network.controller.ProductController
import com.gartetra.asw.consumer2.network.network.controller.PurchasedProductsController
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import filter.events.FilterItemListEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.model.PLPType

class ProductFiltersUseCase(
    coroutineScope: CoroutineScope,
    private val plpType: PLPType,
) {

    /**
     * detailFacetCode is written by selectFacet and read back in updateFacets to decide
     * showResetDetailsButton.
     */
    private val uiState = MutableStateFlow(ProductFiltersUiState())
    val uiStateFlow: StateFlow<ProductFiltersUiState> = uiState.asStateFlow()

    /**
     * Stays null until the first setSearchParams, and the update calls below keep it null, so no
     * fetch runs before then.
     */
    private val searchParamsState = MutableStateFlow<SearchParams?>(null)

    /**
     * Holds at most one event, so a second unchecking before a response arrives replaces the
     * first.
     */
    private var pendingFacetFilter: FilterItemListEvent? = null

    /**
     * Filled from config here and by addBrandFacet, and never deduplicated; duplicates don't
     * change the `in` checks.
     */
    private val hiddenFacetCodes = mutableListOf<String>()

    val searchParams: SearchParams?
        get() = searchParamsState.value

    /**
     * Read on the first updateFacets; a null config gives every facet showDetails = false.
     */
    private val facetCodesToNavigate by lazy {
        KVApp.get().getConfigValue<List<String>>(ConfigKey.PLPFilterMenuFacetCodesToNavigate)
    }

    init {
        KVApp.get().getConfigValue<List<String>>(ConfigKey.HiddenFacets)?.let { facetCodes ->
            hiddenFacetCodes.addAll(facetCodes)
        }

        coroutineScope.launch {
            // collectLatest cancels a fetch still running when newer params arrive, so a stale
            // response can't overwrite newer state. A null result leaves uiState as it was.
            searchParamsState.filterNotNull().collectLatest { searchParams ->
                getFiltersSearch(searchParams)?.let {
                    updateFacets(it)
                }
            }
        }
    }

    private val productController: ProductController
        get() = KVApp.apis.productController

    private val purchasedProductsController: PurchasedProductsController
        get() = KVApp.apis.purchasedProductsController

    /**
     * Returns null without a request when the params have neither category nor query. The
     * purchased-products search sends only query and sorting, while the general search also sends
     * the category and a field list.
     */
    private suspend fun getFiltersSearch(searchParams: SearchParams): ProductSearch? =
        searchParams.takeIf { it.hasCategoryOrQuery }?.let {
            val response = when (it.plpType) {
                PLPType.PURCHASED_PRODUCTS,
                PLPType.PURCHASED_PRODUCTS_IN_OFFER,
                -> purchasedProductsController.search(
                    FieldsRequested.FULL,
                    it.query.orEmpty(),
                    it.sorting.apiValue,
                    0,
                    20,
                )
                else -> productController.search(
                    it.categoryCode.orEmpty(),
                    "breadcrumbs,currentQuery,facets,pagination",
                    it.query.orEmpty(),
                    0,
                    20,
                    it.sorting.apiValue,
                )
            }

            // A non-successful response is treated like no result.
            if (response.isSuccessful) response.body else null
        }

    /**
     * Takes effect from the next updateFacets and starts no new fetch by itself.
     */
    fun addBrandFacet(brandFacet: String) {
        hiddenFacetCodes.add(brandFacet)
    }

    /**
     * The query is split on ":" into chunks of two, and a chunk is dropped if either element
     * equals facet.code. For example, "brand:x:color:red" with code "color" becomes "brand:x". If
     * the new params equal the current ones, StateFlow emits nothing and no fetch runs.
     */
    fun removeFacetFilter(facet: Facet) {
        searchParamsState.update {
            it?.copy(
                // The query holds "code:value" pairs; drop the pair of this facet
                query = it.query
                    ?.split(":")
                    ?.chunked(2)
                    ?.filterNot { it.contains(facet.code) }
                    ?.flatten()
                    ?.joinToString(":"),
            )
        }
    }

    /**
     * Passing null closes the detail view; the reset-details flag is only recomputed on the next
     * response.
     */
    fun selectFacet(facet: Facet?) {
        uiState.update {
            it.copy(
                detailFacetCode = facet?.code,
            )
        }
    }

    fun setSearchParams(searchParams: SearchParams) {
        searchParamsState.value = searchParams
    }

    /**
     * setState is an alias of setSearchParams.
     */
    fun setState(searchParams: SearchParams) = setSearchParams(searchParams)

    /**
     * The JVM name avoids a clash with the getter generated for the searchParams property.
     */
    @JvmName("currentSearchParams")
    fun getSearchParams(): SearchParams? = searchParams

    /** [facets] without the hidden ones (configured, brand, and [hiddenFacets]). */
    fun getFacets(facets: List<Facet>, hiddenFacets: List<String>?): List<Facet> =
        facets.filter { it.code !in hiddenFacetCodes && it.code !in hiddenFacets.orEmpty() }

    /** Drops every facet filter, keeping the search text. */
    fun resetFilters() {
        // For example, "shoes:brand:x" becomes "shoes", and a query without ":" is kept unchanged.
        searchParamsState.update { it?.copy(query = it.query?.substringBefore(":")) }
    }

    fun selectFacetValue(facetValue: Value, facet: Facet) {
        // Runs before the query update, so the fetch that follows can log a pending event.
        setPendingFacetFilter(facetValue, facet)
        // Replaces the whole query with the value's own query string rather than editing it.
        searchParamsState.update { it?.copy(query = facetValue.getQueryValue()) }
    }

    private fun setPendingFacetFilter(facetValue: Value, facet: Facet) {
        // A value that is already selected means this tap unchecks it, and a null selected counts
        // as checking.
        val isUnchecking = facetValue.selected == true
        val event = FilterItemListEvent(
            groupName = facet.name.orEmpty(),
            itemName = facetValue.name.orEmpty(),
            isSelecting = !isUnchecking,
            itemsCount = if (isUnchecking) null else facetValue.count,
        )

        // Unchecking is logged once the new result count is known
        if (isUnchecking) {
            pendingFacetFilter = event
        } else {
            FirebaseTracker.logEvent(event)
        }
    }

    private fun updateFacets(searchResults: ProductSearch) {
        // Drops only the shared hidden codes; the extra list that getFacets takes is not applied
        // here.
        val facets = searchResults.facets
            .orEmpty()
            .filter { it.code !in hiddenFacetCodes }
            .map { facet ->

                val values: MutableList<Value>? = facet.values?.toMutableList()

                // Move the own-brand values to the top of the list
                values?.apply {
                    val kvValues = this.filter {
                        it.code?.contains("brisavio", true) == true ||
                            it.name?.contains("brisavio", true) == true
                    }

                    if (kvValues.isNotEmpty()) {
                        this.removeAll(kvValues)
                        // removeAll followed by addAll(0, …) keeps the matched values in their
                        // original relative order.
                        this.addAll(0, kvValues)
                    }
                }

                // Joins this facet's non-blank breadcrumb names, for example "Red, Blue". The
                // "all" label is used only when breadcrumbs is null; otherwise no match yields "".
                val selectedItem = searchResults.breadcrumbs
                    ?.mapNotNull { breadcrumb ->
                        breadcrumb.facetValueName?.takeIf {
                            it.isNotBlank() && breadcrumb.facetCode == facet.code
                        }
                    }
                    ?.joinToString(", ")
                    ?: KVApp.get().getString(R.string.plp_filterMenu_allLabel)

                ProductFacetEntryState(
                    facet = facet.copy(values = values),
                    breadcrumbsString = selectedItem,
                    showDetails = facetCodesToNavigate?.any { it == facet.code } ?: false,
                )
            }

        // Uses only visible facets, so breadcrumbs of hidden facets don't enable the reset
        // buttons.
        val selectedFacetCodes = facets.mapNotNull { it.facet.code }
        val selectedBreadcrumbs = searchResults.breadcrumbs
            ?.filter { it.facetCode in selectedFacetCodes }

        // Matches on code only, unlike the reordering above, which also checks the name.
        val kvBrandValues: List<Value> = facets
            .flatMap { it.facet.values.orEmpty() }
            .filter { it.code?.contains("brisavio", true) == true }

        val productCountResults = searchResults.pagination?.totalResults

        // The promo quick filter is never offered on promotion pages.
        val showPromoQuickFilter = plpType != PLPType.PROMOTION && facets.any { it.facet.code == "promotionCategory" }
        val promoItemFacet = facets.firstOrNull { it.facet.code == "isPromoItem" }
        val isPromoQuickFilterActive = promoItemFacet?.facet?.values.orEmpty().any { it.code == "true" && it.selected == true }
        val showBrandQuickFilter = kvBrandValues.isNotEmpty()
        // all() is true on an empty list, but showBrandQuickFilter is false in that case.
        val isBrandQuickFilterActive = kvBrandValues.all { it.selected == true }

        uiState.update { state ->
            state.copy(
                filters = facets,
                showResetAllButton = selectedBreadcrumbs?.isNotEmpty() == true,
                showResetDetailsButton = selectedBreadcrumbs?.any { it.facetCode == state.detailFacetCode } == true,
                productsCount = productCountResults,
                showPromoQuickFilter = showPromoQuickFilter,
                isPromoQuickFilterActive = isPromoQuickFilterActive,
                showBrandQuickFilter = showBrandQuickFilter,
                isBrandQuickFilterActive = isBrandQuickFilterActive,
                brandValueFacets = kvBrandValues,
            )
        }

        // The deferred unchecking event is logged with the new total and cleared, so it is sent
        // once.
        pendingFacetFilter?.let { pending ->
            FirebaseTracker.logEvent(pending.copy(itemsCount = productCountResults))
            pendingFacetFilter = null
        }
    }

    companion object
}
