package app.ui.plp

import app.repository.BrandDetails
import app.repository.ProductRepository
import app.repository.ProductSearchResult
import app.repository.SearchParams
import com.gartetra.asw.consumer2.network.model.catalog.Category
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.controller.ConfigurationsController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.utils.ConnectionUiState
import java.time.format.DateTimeFormatter
import java.util.Locale

class ProductListViewModel {
    data class SearchOfflineNoteState(
        val text: String,
        val isChecked: Boolean,
    )

    data class PromoDetails(
        val description: String?,
        val dueDate: String?,
    )

    data class ProductListHeaderUiState(
        val visualization: String? = null,
        val plpType: PLPType? = null,
        val navBarColor: String? = null,
        val isModal: Boolean = false,
        val productsCount: Int = 0,
        val title: String? = null,
        val subtitle: String? = null,
        val showMedGuide: Boolean = false,
        val showLottieLoading: Boolean = false,
        val promoCode: String? = null,
        val promoDetails: PromoDetails? = null,
        val searchedText: String? = null,
        val brandImageUrl: String? = null,
    )

    private object ConfigurationsProvider : () -> ConfigurationsController {
        override fun invoke() = KVApp.apis.configurationsController
    }

    private class BrandStateUpdate(
        private val owner: ProductListViewModel,
        private val brandDetails: BrandDetails,
    ) : (SearchParams) -> SearchParams {
        /**
         * The category code comes from the first brand only; an empty brand list gives a null
         * code. The query is taken from plpParams rather than from the previous params.
         */
        override fun invoke(previous: SearchParams): SearchParams {
            val plpType = PLPType.BRAND
            val query = owner.plpParams.searchQuery
            val categoryCode = brandDetails.data.brands.firstOrNull()?.category?.code
            return previous.copy(plpType = plpType, categoryCode = categoryCode, query = query).also {
                // Only the first update is kept here, so later brand loads do not replace the
                // stored params.
                if (owner.searchParams == null) {
                    owner.searchParams = it
                }
            }
        }
    }

    private inner class CategoryStateUpdate(
        private val categoryName: String?,
        private val categoryCode: String?,
    ) : (SearchParams) -> SearchParams {
        override fun invoke(previous: SearchParams): SearchParams {
            val plpType = PLPType.CATEGORY
            return previous.copy(plpType = plpType, categoryCode = categoryName, query = categoryCode).also {
                if (searchParams == null) {
                    searchParams = it
                }
            }
        }
    }

    private inner class PromotionStateUpdate(
        private val categoryName: String?,
        private val categoryCode: String?,
    ) : (SearchParams) -> SearchParams {
        override fun invoke(previous: SearchParams): SearchParams {
            val plpType = PLPType.PROMOTION
            return previous.copy(plpType = plpType, categoryCode = categoryName, query = categoryCode).also {
                if (searchParams == null) {
                    searchParams = it
                }
            }
        }
    }

    private inner class PurchasedStateUpdate(
        private val isPromoItem: Boolean,
    ) : (SearchParams) -> SearchParams {
        override fun invoke(previous: SearchParams): SearchParams {
            val plpType =
                if (isPromoItem) {
                    PLPType.PURCHASED_PRODUCTS_IN_OFFER
                } else {
                    PLPType.PURCHASED_PRODUCTS
                }
            return previous.copy(
                plpType = plpType,
                query = if (isPromoItem == true) "::isPromoItem:true" else null,
            ).also {
                if (searchParams == null) {
                    searchParams = it
                }
            }
        }
    }

    private inner class SearchStateUpdate(
        private val text: String?,
        private val fallback: String?,
    ) : (SearchParams) -> SearchParams {
        override fun invoke(previous: SearchParams): SearchParams {
            return previous.copy(
                plpType = PLPType.SEARCH,
                query = text ?: fallback,
            ).also {
                // Unlike the other updates, a search always overwrites the stored params so they
                // follow the latest text.
                searchParams = it
            }
        }
    }

    private val productListState: MutableStateFlow<ProductListHeaderUiState>
        get() = TODO()
    private val productsRepository: ProductRepository
        get() = TODO()
    private lateinit var criteoUseCase: CriteoUseCase
    private var searchParams: SearchParams? = null
    private lateinit var plpParams: SearchParams

    private suspend fun updatePromotionBanner(state: ProductSearchResult?) {
        productListState.update { current ->
            if (current.promoDetails != null || state == null || current.plpType != PLPType.PROMOTION) {
                return@update current
            }
            val products = state.productSearch?.products ?: return@update current
            val code = plpParams.promotionCode
            val matchGroup: (Product) -> Boolean = { product ->
                code != null && product.topPromotion?.proGroupId?.contains(code) == true
            }
            val description = { product: Product -> !product.topPromotion?.longDescription.isNullOrBlank() }
            // Picks in order: a product in the promotion group that has a description, then any
            // product in the group, then any product with a description. With no promotion code
            // only the last choice can match.
            val promo =
                products.firstOrNull { matchGroup(it) && description(it) }
                    ?: products.firstOrNull(matchGroup)
                    ?: products.firstOrNull(description)
            val topPromotion = promo?.topPromotion ?: return@update current
            val endDate =
                topPromotion.endDate
                    ?.let(OffsetDateTime::getLocalDateTime)
                    ?.format(DateTimeFormatter.ofPattern("d MMMM", Locale.getDefault()))
            current.copy(
                promoDetails =
                    PromoDetails(
                        description = topPromotion.longDescription?.takeIf { it.isNotBlank() },
                        dueDate = endDate,
                    ),
            )
        }
    }

    private suspend fun loadBrandLogo(brandDetails: BrandDetails?) {
        if (brandDetails == null) {
            return
        }
        // With an empty brand list both the title and the logo are cleared to null.
        productListState.update { current ->
            val brand = brandDetails.data.brands.firstOrNull()
            val imageUrl = brand?.smallLogo?.url
            current.copy(
                title = brand?.name,
                brandImageUrl = imageUrl,
            )
        }
        // The header is updated before the search params, so the title and logo appear even if
        // this update suspends or fails.
        productsRepository.updateSearchParams(BrandStateUpdate(this, brandDetails))
    }

    private suspend fun updateCategoryName(category: Category?) {
        productListState.update { current ->
            if (current.title.isNullOrBlank() && current.plpType == PLPType.CATEGORY) {
                current.copy(title = category?.name)
            } else {
                current
            }
        }
    }

    private suspend fun setCategoryAction(
        categoryName: String?,
        categoryCode: String?,
    ) {
        // Loads only when the name is missing and a code is available to look it up.
        if (categoryName != null || categoryCode == null) {
            return
        }
        productsRepository.loadCategory(categoryCode)
    }

    private fun offlineNoteState(
        searchText: String?,
        list: List<OfflineEntryUiModel>,
    ): SearchOfflineNoteState? {
        // Without search text there is no note at all.
        if (searchText == null) {
            return null
        }
        // Requires an exact, case-sensitive match against a stored search text.
        val entry = list.any { it.searchText == searchText }
        return SearchOfflineNoteState(searchText, entry)
    }

    private inner class ConnectionStateCollector :
        FlowCollector<ConnectionUiState> {
        override suspend fun emit(value: ConnectionUiState) {
            return handleConnection(value)
        }

        private suspend fun handleConnection(connection: ConnectionUiState) {
            // Only the exact state "CONNECTED" counts; every other state clears isActive so the
            // next connection initializes again.
            if (connection.connectionState == "CONNECTED") {
                // Skips initialization while the app is still marked active, to avoid setting it
                // up twice on repeated emissions.
                if (!KVApp.get().isActive) {
                    criteoUseCase.initialize()
                }
            } else {
                KVApp.get().isActive = false
            }
        }
    }

    private inner class OpenWebViewReference : (String) -> Unit {
        override
        operator fun invoke(p1: String) = openWebView(p1)
    }

    private fun openWebView(url: String) {
    }
}
