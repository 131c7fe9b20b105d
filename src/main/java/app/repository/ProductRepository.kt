/*
 * A list screen gets its PagingSource from createPagingSource; enqueue changes the shared params
 * and invalidates the last source, so Paging builds a new one and loads from page 0 with the new
 * params. Each page load searches purchased products or the catalog and puts Criteo's sponsored
 * products in front. Page 0 also publishes the search result, the params it used and any keyword
 * redirect. The brand and category loaders fill the header flows, and the brand loader also
 * switches the params to that brand.
 */
package app.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.criteo.CriteoBeacon
import app.ui.plp.PlpProductUiModel
import com.gartetra.criteo.ASWCriteo
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import com.gartetra.asw.consumer2.network.network.controller.CatalogController
import com.gartetra.asw.consumer2.network.network.controller.CategoriesController
import com.gartetra.asw.consumer2.network.network.controller.ProductController
import com.gartetra.asw.consumer2.network.network.controller.PurchasedProductsController
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.model.PLPType
import java.io.IOException

/**
 * Product list data: the paged search for the current [SearchParams], the first page's result,
 * and the brand logo / category name shown in the list header.
 */
class ProductRepository(
    private val productController: ProductController,
    private val purchasedProductsController: PurchasedProductsController,
    private val categoriesController: CategoriesController,
    private val catalogController: CatalogController,
    private val criteo: ASWCriteo,
) {

    companion object {
        /** Placement of the promotion banner shown above a promotion list. */
        const val PROMO_BANNER_PLACEMENT_ID = "PlpPromoBanner"

        /**
         * Page size of every list search and of the promotion lookup.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * Each page load reads this at load time, so a page uses whatever params are current then.
     */
    private val searchParams = MutableStateFlow(SearchParams())

    private val state = MutableStateFlow<SearchParams?>(null)
    /** The params of the latest loaded first page. */
    val stateFlow: StateFlow<SearchParams?> = state.asStateFlow()

    private val result = MutableStateFlow<ProductSearchResult?>(null)
    val resultFlow: StateFlow<ProductSearchResult?> = result.asStateFlow()

    private val brand = MutableStateFlow<String?>(null)
    /** Small logo url of the listed brand. */
    val brandFlow: StateFlow<String?> = brand.asStateFlow()

    private val category = MutableStateFlow<String?>(null)
    /** Name of the listed category, once looked up (none before, so the title set from the params stays). */
    val categoryFlow: Flow<String> = category.filterNotNull()

    /**
     * Only the latest source is kept, and enqueue invalidates only that one.
     */
    private var pagingSource: PagingSource<Int, PlpProductUiModel>? = null

    /** Changes the search params and reloads the list from its first page. */
    fun enqueue(update: (SearchParams) -> SearchParams) {
        // Params change before the invalidation, so the reload it starts already reads them; with
        // no source yet, the next source created picks them up.
        searchParams.update(update)
        pagingSource?.invalidate()
    }

    suspend fun updateSearchParams(update: (SearchParams) -> SearchParams) = enqueue(update)

    /**
     * Paging asks for a new source after each invalidation, so every call builds a fresh one and
     * registers it as the one enqueue invalidates.
     */
    fun createPagingSource(
        plpType: PLPType,
        categoryCode: String,
        onWebViewUrl: (String?) -> Unit,
    ): PagingSource<Int, PlpProductUiModel> =
        SearchPagingSource(plpType, categoryCode, onWebViewUrl).also { pagingSource = it }

    /** Loads the brands and lists the first one's products (brands are categories). */
    suspend fun loadBrandProducts(catalogId: String, catalogVersionId: String, brandCodes: List<String>) {
        val response = catalogController.getBrands(catalogId, catalogVersionId, FieldsRequested.FULL, brandCodes)
        // A failed or empty response leaves the logo and params unchanged; a first brand without a
        // logo sets the logo to null.
        val brands = response.body?.takeIf { response.isSuccessful } ?: return
        val first = brands.brands.firstOrNull()
        brand.value = first?.smallLogo?.url
        // Without a category code, the list is not reloaded.
        first?.category?.code?.let { code ->
            enqueue { it.copy(plpType = PLPType.BRAND, categoryCode = code) }
        }
    }

    /** First page of a promotion's products, or null when the search fails. */
    suspend fun loadPromoProducts(promotionId: String, fields: FieldsRequested): List<Product>? {
        // The promotion id goes where a category code would, with an empty query, page 0 and no
        // sorting.
        val response = productController.search(promotionId, fields, "", 0, PAGE_SIZE, null)
        return response.body?.takeIf { response.isSuccessful }?.products
    }

    /** Looks up the category's name for the header. */
    suspend fun loadCategory(categoryCode: String) {
        val response = categoriesController.getCategoryDetails(categoryCode)
        // A failure keeps the last name; a success without a name stores null, which categoryFlow
        // skips.
        if (response.isSuccessful) category.value = response.body?.name
    }

    suspend fun fetchProduct(code: String, fields: FieldsRequested): Product? {
        val response = productController.getProductDetail(code, fields)
        return response.body?.takeIf { response.isSuccessful }
    }

    /**
     * The params' list type wins over the source's own: for example, params with no type and a
     * purchased-products source search purchased products, which take no category.
     */
    private suspend fun search(params: SearchParams, plpType: PLPType, categoryCode: String, page: Int) =
        if ((params.plpType ?: plpType).isPurchasedProduct()) {
            purchasedProductsController.search(FieldsRequested.FULL, params.query.orEmpty(), params.sorting.apiValue, page, PAGE_SIZE)
        } else {
            productController.search(
                params.categoryCode ?: categoryCode, FieldsRequested.FULL, params.query.orEmpty(), page, PAGE_SIZE,
                params.sorting.apiValue,
            )
        }

    /**
     * The retail-media sponsored products of a search or category page (none until Criteo is set
     * up, which needs the user's consent), each with its beacons.
     */
    private suspend fun sponsoredProducts(search: SearchParams, plpType: PLPType, categoryCode: String, products: List<Product>, page: Int): List<PlpProductUiModel> {
        if (!criteo.criteoInitialization.value) return emptyList()
        // The codes of this page's regular products go with the request, and their count is
        // ids.size.
        val ids = products.mapNotNull { it.code }.toTypedArray()
        val response = when (search.plpType ?: plpType) {
            // Only the part of the query before the first colon is sent, so "abc:def" gives "abc";
            // the page number goes one higher, so page 0 is sent as 1.
            PLPType.SEARCH -> criteo.fetchSearchResultPlacements(search.query.orEmpty().substringBefore(':'), ids, ids.size, pageNumber = page + 1)
            PLPType.CATEGORY -> criteo.fetchCategoryPlacements(search.categoryCode ?: categoryCode, ids, ids.size, pageNumber = page + 1)
            else -> return emptyList()
        }
        // Each detail of each placement is paired with every one of its products, so the beacons
        // keep their detail. Each product is then fetched in full, one request per product, and
        // products without an id or whose fetch fails are dropped.
        return response.body()?.placements.orEmpty().flatMap { it.values.flatten() }.flatMap { detail -> detail.products.orEmpty().map { detail to it } }.mapNotNull { (detail, sponsored) ->
            val product = sponsored.productId?.let { fetchProduct(it, FieldsRequested.FULL) } ?: return@mapNotNull null
            PlpProductUiModel(product, isSponsored = true, criteoBeacon = CriteoBeacon(sponsored.onLoadBeacon, sponsored.onViewBeacon, sponsored.onClickBeacon, detail))
        }
    }

    /** The category facet value the search is narrowed to, by its breadcrumb. */
    private fun selectedSubCategory(search: ProductSearch?): String? {
        // For example, a facet with category true and code c makes a breadcrumb whose facetCode is
        // c give its facetValueName; with no such breadcrumb, the result is null.
        val categoryFacets = search?.facets?.filter { it.category == true }?.mapNotNull { it.code }.orEmpty()
        return search?.breadcrumbs?.firstOrNull { it.facetCode in categoryFacets }?.facetValueName
    }

    private inner class SearchPagingSource(
        private val plpType: PLPType,
        private val categoryCode: String,
        private val onWebViewUrl: (String?) -> Unit,
    ) : PagingSource<Int, PlpProductUiModel>() {

        /**
         * There is no refresh key, so every refresh starts over from page 0.
         */
        override fun getRefreshKey(state: PagingState<Int, PlpProductUiModel>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlpProductUiModel> {
            val page = params.key ?: 0
            val search = searchParams.value
            // Nothing to search for yet: an empty list until params arrive.
            if (!search.hasCategoryOrQuery && categoryCode.isBlank() && search.plpType?.isPurchasedProduct() != true) {
                return LoadResult.Page(emptyList(), null, null)
            }
            val response = search(search, plpType, categoryCode, page)
            if (!response.isSuccessful) {
                // Uses the response's exception when there is one, else an IOException with the
                // error body or a fixed message.
                return LoadResult.Error(response.exception ?: IOException(response.formattedErrorBody ?: "search failed"))
            }
            val body = response.body
            // Only page 0 publishes the result, the params and the redirect, so later pages never
            // overwrite the header data; a blank redirect url is not passed on.
            if (page == 0) {
                result.value = ProductSearchResult(body, selectedSubCategory(body))
                state.value = search
                body?.keywordRedirectUrl?.takeIf { it.isNotBlank() }?.let(onWebViewUrl)
            }
            // Without pagination there are 0 pages, so no next key.
            val totalPages = body?.pagination?.totalPages ?: 0
            // sponsored products lead the page, which then lists each product once
            val sponsored = sponsoredProducts(search, plpType, categoryCode, body?.products.orEmpty(), page)
            // For example, page 1 of 3 with products A, B, C and sponsored B gives B (sponsored),
            // A, C, with prev key 0 and next key 2; on page 2 the next key is null.
            return LoadResult.Page(
                data = sponsored + body?.products.orEmpty().filter { p -> sponsored.none { it.product.code == p.code } }.map { PlpProductUiModel(it) },
                prevKey = if (page > 0) page - 1 else null,
                nextKey = if (page + 1 < totalPages) page + 1 else null,
            )
        }
    }
}
