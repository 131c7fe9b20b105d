package app.ui.plp

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import com.gartetra.asw.consumer2.network.model.product.Value
import nl.brisavio.customer.app.core.KVApp
import app.di.ConfigKey2
import app.order.ui.OfflineEntryUiModel
import app.repository.SearchParams
import search.SearchResult
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.model.ProductListSorting
import persistent.toPersistentList

/**
 * ViewModel który zarządza danymi zwracanymi przez i wysyłanymi do Product List UI.
 */
sealed class ProductListViewModel {
    // region Filters & sorting

    internal interface Updater<T> : (T) -> T

    internal class ConstantParamsUpdater(private val params: SearchParams): Updater<SearchParams> {
        override fun invoke(it: SearchParams): SearchParams {
            return params
        }
    }

    internal class SortingApplier(private val sorting: ProductListSorting): Updater<SearchParams> {
        override fun invoke(it: SearchParams): SearchParams {
            return it.copy(sorting = sorting)
        }
    }

    internal class BrandFilterUpdater(
        private val deselect: Boolean,
        private val brands: List<Value>,
    ): Updater<SearchParams> {
        override fun invoke(params: SearchParams): SearchParams {
            val newParams = if (!deselect) {
                val brandNames = brands
                    .mapNotNull { it.code?.let { code -> "masterBrandName:" + code.replace(" ", "+") } }
                // search queries keep their search term in front of the first ":"
                val searchTerm = if (params.plpType == PLPType.SEARCH) {
                    // Keeps only the text before the first ":", which drops any earlier sort or
                    // brand segments; a null query yields an empty term.
                    params.query?.split(":")?.first().orEmpty()
                }
                else {
                    ""
                }
                // Produces "term::masterBrandName:A:masterBrandName:B"; with an empty brand list
                // the query becomes "term::", and a non-search type starts with ":".
                val brandNamesParams = "$searchTerm:" + ":${brandNames.joinToString(":")}"
                params.copy(query = brandNamesParams)
            } else {
                val brandNames = brands
                    .mapNotNull { it.code?.let { code -> "masterBrandName:" + code.replace(" ", "+") } }
                    .joinToString(":")
                // Deselecting removes the joined brand string as one block, so it matches only if
                // those brands sit together in the query in the same order and with the same "+"
                // for spaces.
                val query = params.query ?: ":${params.sorting.apiValue}"
                params.copy(
                    query = query
                        .replace(":$brandNames", "")
                )
            }

            return newParams
        }
    }

    internal class PromoItemFilterUpdater(
        private val removePromo: Boolean,
    ) : Updater<SearchParams> {
        override fun invoke(params: SearchParams): SearchParams {
            val promoFilter = "::isPromoItem:true"
            val promoFilter2 = ":isPromoItem:true"
            val newQuery =
                if (!removePromo) {
                    buildString {
                        val query = params.query
                        if (!query.isNullOrEmpty()) {
                            append(query)
                            // A query that already has a ":" separator gets a single-colon suffix;
                            // a bare term or empty query gets the "::" form so the filter sits
                            // after an empty sort slot.
                            append(if (query.contains(":")) promoFilter2 else promoFilter)
                        } else {
                            append(promoFilter)
                        }
                    }
                } else {
                    // The double-colon form is removed first; removing ":isPromoItem:true" first
                    // would leave a stray ":" behind.
                    params.query
                        ?.replace(promoFilter, "")
                        ?.replace(promoFilter2, "")
                }

            return params.copy(query = newQuery)
        }
    }

    lateinit var searchedTextStateOf: StateFlow<List<OfflineNoteMapper>?>

    private object ProductsByListFlow {
        suspend fun FlowCollector<List<ProductListItemUiState>>.startCollect(
            viewModel: ProductListViewModel,
            products: List<ProductListItem?>,
        ) {
            // mapLatest drops mapping for an older searched-text value once a newer one arrives,
            // so only the latest text is mapped.
            viewModel.searchedTextStateOf.mapLatest { searchedText ->
                products.mapNotNull { it?.toProductListItemUiState(searchedText) }
            }.let { emitAll(it) }
        }
    }

    private object ProductsPagingFlow {
        suspend fun FlowCollector<List<ProductListItemUiState>>.startCollect(
            viewModel: ProductListViewModel,
            products: List<ProductListItem>,
        ) {
            emitAll(viewModel.wishlistInteractor.createMultipleUiStateFlow(products))
        }
    }

    // endregion

    internal inner class SearchResultUpdater(
        private val type: PLPType,
        private val list: List<String>?,
    ) {
        fun update(result: SearchResult?) {
            val count = result?.search?.pagination?.totalResults ?: 0

            headerStateOf.update { state ->
                state.copy(
                    productsCount = count,
                    title =
                        if (type == PLPType.PROMOTION) { // jeśli promocja, to pobieramy z facetów
                            // The title is null when no "promotionCategory" facet or no value for
                            // "promo_" plus the promo code is found.
                            result?.search?.facets
                                ?.firstOrNull { it.code == "promotionCategory" }
                                ?.values?.firstOrNull { it.code == "promo_" + state.promoCode }
                                ?.name
                        } else {
                            state.title
                        },
                    subtitle = if (type.isPurchasedProduct() && count == 0) null else state.subtitle,
                )
            }
            actionsStateOf.update { state ->
                state.copy(
                    filtersCount = result?.search?.breadcrumbs?.count { it.facetCode == null || list?.contains(it.facetCode) != true } ?: 0
                )
            }
            // Category pages keep their existing subcategories; other types take them from the
            // facet named by the config value, or an empty list when it is absent.
            if (type != PLPType.CATEGORY) {
                categoriesStateOf.update { state ->
                    state.copy(
                        facetSubcategories = (result?.search?.facets
                            ?.firstOrNull { it.code == KVApp.instance.get().getConfigValue(ConfigKey2.PLPSubCategoriesFacetCode) }
                            ?.values ?: emptyList()).toPersistentList()
                    )
                }
            }
        }
    }

    internal inner class StateUpdater() {
        fun update(params: SearchParams) {
            filterHandler.setState(params)
        }
    }

    internal inner class CartQuantityUpdate(private val text: String?) {
        private suspend fun update() {
            cartSharedPreferences.cartItemsFlow
                .drop(1)
                .collect(CartItemCollector(text))
        }
    }

    private inner class CartItemCollector(private val text: String?): FlowCollector<List<OfflineEntryUiModel>> {
        override suspend fun emit(value: List<OfflineEntryUiModel>) {
            // only stored when the cart already has an entry for this search text
            if (value.indexOfFirst { it.searchText == text } != -1) {
                cartSharedPreferences.setSearchText(text.orEmpty())
            }
        }
    }

    private inner class CartRefreshDelay() {
        private suspend fun update() {
            // Waits one second before the cart refresh.
            delay(1000)
            cartRepository.refresh()
        }
    }
}
