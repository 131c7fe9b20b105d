/*
 * Backs a product list screen for promotion, brand, category, search or purchased-product lists.
 * It exposes several state flows (header, sort and filter bar, category carousel, list options)
 * and a paged product flow whose paging source comes from productsRepository. In init, the launch
 * parameters decide which request change is enqueued on productsRepository; each such change also
 * stores the resulting SearchParams in searchParams, which updateSearchParams later trims and
 * hands to filterHandler. Coroutines started in init observe the repository's result, state, brand
 * and category flows and copy counts, titles, logos and promo details into the header and bar
 * states. Connectivity gates the first refresh, and each reconnect re-sends filterHandler's
 * params.
 */
package app.ui.plp

import android.app.Application
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.analytics.FirebaseTracker
import app.cart.utils.CartPrefs
import app.cart.utils.LastViewedProductsPreferences
import app.config.isMultiRoundelsEnabled
import app.delivery.CarouselCategory
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.di.ConfigKey
import app.navigation.Destination
import app.product.ProductUiState
import app.product.ProductUseCase
import app.repository.CartRepository
import app.repository.MarketplaceRepository
import app.repository.NotifyProductsRepository
import app.repository.ProductRepository
import app.repository.SearchParams
import app.repository.WishlistRepository
import app.tracking.PromotionTracking
import app.ui.base.BaseViewModel
import base.BaseViewModel.UiMessage as ListItem
import zj.ProductGridSpan
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import com.gartetra.asw.consumer2.network.model.product.Product
import product.helpers.topPromotion
import com.gartetra.asw.consumer2.network.model.product.Value
import com.gartetra.asw.consumer2.network.network.controller.ComponentController
import com.gartetra.asw.consumer2.network.network.controller.ConfigurationsController
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import criteo.CriteoUseCase
import filter.events.SortItemListEvent
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.model.ProductListSorting
import nl.brisavio.customer.utils.ConnectivityObserver
import plp.filter.ProductFiltersUseCase
import storage.LocalStorage
import ui.theme.ColorPalette
import app.di.ConfigKey2
import app.ext.parseLocalDateTime
import app.order.ui.OfflineEntryUiModel
import app.repository.BrandDetails
import app.repository.ProductSearchResult
import com.gartetra.asw.consumer2.network.model.catalog.Category
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.mapLatest
import nl.brisavio.customer.utils.ConnectionUiState
import search.SearchResult

/**
 * ViewModel który zarządza danymi zwracanymi przez i wysyłanymi do Product List UI.
 */
class ProductListViewModel(
    private val application: Application,
    private val plpParams: ProductListParams,
    private val productsRepository: ProductRepository,
    private val wishlistRepository: WishlistRepository,
    private val cartRepository: CartRepository,
    private val notifyProductsRepository: NotifyProductsRepository,
    private val marketplaceRepository: MarketplaceRepository,
    private val storage: LocalStorage,
    private val cartPrefs: CartPrefs,
    private val criteoUseCase: CriteoUseCase,
    private val connectivityHandler: ConnectivityObserver,
    private val cartSharedPreferences: CartPrefs,
    private val lastViewedProductsPreferences: LastViewedProductsPreferences,
) : BaseViewModel(application) {

    /**
     * Last params produced by an enqueued request updater. Null until the first updater runs;
     * while null, updateSearchParams returns at once and changeSorting leaves it null.
     */
    private var searchParams: SearchParams? = null

    private val componentController: ComponentController = KVApp.apis.componentController
    /**
     * Resolved on first use, which happens on the IO dispatcher in init's multi-roundel check.
     */
    private val configurationsController: ConfigurationsController by lazy { KVApp.apis.configurationsController }

    /**
     * List-wide options. webViewUrl is written by the paging source's callback through
     * setWebViewUrl and cleared by hideMultiplePromos.
     */
    data class ProductListUiState(
        val enableMultiplePromos: Boolean = false,
        val webViewUrl: String? = null,
    )

    private val _productListStateFlow: MutableStateFlow<ProductListUiState> = MutableStateFlow(ProductListUiState())
    val productListStateFlow: StateFlow<ProductListUiState> = _productListStateFlow.asStateFlow()

    /**
     * Header content. plpType, navBarColor and isModal are fixed from plpParams in init. The
     * remaining fields are filled over time by the collectors in init and the apply methods.
     * visualization switches between SINGLE and DOUBLE through toggleVisualization.
     */
    data class ProductListHeaderUiState(
        val visualization: ProductGridSpan = ProductGridSpan.DOUBLE,
        /*** derived from launch parameters ***/
        val plpType: PLPType? = null,
        val navBarColor: Color? = null,
        val isModal: Boolean = false,
        /*** initial visualization info, then derived from state ***/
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

    /**
     * dueDate is kept as given: taken as is from a repository banner, or formatted with the "d
     * MMMM" pattern in updatePromotionBanner.
     */
    data class PromoDetails(val description: String?, val dueDate: String?)

    private val _headerStateFlow: MutableStateFlow<ProductListHeaderUiState> = MutableStateFlow(ProductListHeaderUiState())
    val headerStateFlow: StateFlow<ProductListHeaderUiState> = _headerStateFlow.asStateFlow()

    /**
     * Sort and filter bar state. isDefaultSorting is true only for MOST_RELEVANT, as set by
     * changeSorting. filtersCount is written both by the result collector in init and by
     * SearchResultUpdater, and the last write wins.
     */
    data class ProductListActionsUiState(
        val filtersCount: Int = 0,
        val currentSorting: ProductListSorting = ProductListSorting.MOST_RELEVANT,
        val isDefaultSorting: Boolean = true,
        val sortingOptionsList: List<ProductListSorting> = listOf(
            ProductListSorting.MOST_RELEVANT,
            ProductListSorting.PRICE_ASCENDING,
            ProductListSorting.PRICE_DESCENDING,
            ProductListSorting.TITLE_ASCENDING,
            ProductListSorting.TITLE_DESCENDING,
            ProductListSorting.RATING,
        ),
    )

    /**
     * Category carousel state. category is set by applyCategory; facetSubcategories is set by
     * SearchResultUpdater for every type except CATEGORY.
     */
    data class ProductListCategoriesCarouselUiState(
        val category: CarouselCategory? = null,
        val subcategories: ImmutableList<CarouselCategory> = persistentListOf(),
        val facetSubcategories: ImmutableList<Value> = persistentListOf(),
    )

    private val _categoriesStateFlow: MutableStateFlow<ProductListCategoriesCarouselUiState> =
        MutableStateFlow(ProductListCategoriesCarouselUiState())
    private val categoriesStateFlow: StateFlow<ProductListCategoriesCarouselUiState> = _categoriesStateFlow.asStateFlow()

    private val _actionsStateFlow: MutableStateFlow<ProductListActionsUiState> = MutableStateFlow(ProductListActionsUiState())
    val actionsStateFlow: StateFlow<ProductListActionsUiState> = _actionsStateFlow.asStateFlow()

    /**
     * A null stored set becomes an empty set, so collectors never see null.
     */
    val recentTerms: Flow<Set<String>> = storage.recentSearchTermsState.map { it.orEmpty() }

    /**
     * Parent job for the cart refresh launched after a failed quantity change; updateCart cancels
     * it and replaces it with a new one.
     */
    private var searchJob = SupervisorJob()

    /**
     * Text the user searched for, written by setSearchedText. While it is null,
     * searchOfflineNoteState emits null.
     */
    private val _searchedTextState = MutableStateFlow<String?>(null)

    /**
     * Offline note chip: the searched text, and whether a cart note with that text already exists.
     */
    data class SearchOfflineNoteState(
        val text: String? = null,
        val isChecked: Boolean = false,
    )

    /**
     * Recomputed whenever either the cart notes or the searched text changes. For example, text
     * "milk" with a note whose searchText is "milk" gives ("milk", true); the same text with no
     * such note gives ("milk", false).
     */
    val searchOfflineNoteState: Flow<SearchOfflineNoteState?> =
        cartPrefs.notesState.combine(_searchedTextState) { notes, text -> offlineNoteState(text, notes) }

    /**
     * Use case for the paged list, for cart quantity changes and for wishlist toggles; it shares
     * viewModelScope with this view model.
     */
    private val productsInteractor: ProductUseCase =
        ProductUseCase(
            getApplication(),
            viewModelScope,
            cartRepository,
            wishlistRepository,
            marketplaceRepository,
            notifyProductsRepository,
        )

    /**
     * Pages hold 20 items and loading starts at key 0. The next page is requested when 10 items
     * remain before the end of the loaded data. The factory builds a new paging source on every
     * invalidation; each one reads plpParams (an empty category code when there is no category)
     * and reports web view URLs to setWebViewUrl. cachedIn keeps the loaded pages for later
     * collectors, and the use case then maps each Product into a ProductUiState.
     */
    val pagedProductsFlow: Flow<PagingData<ProductUiState>> =
        Pager(
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 10,
                enablePlaceholders = false,
                initialLoadSize = 20,
            ),
            initialKey = 0,
            pagingSourceFactory = {
                productsRepository.createPagingSource(
                    plpType = plpParams.plpType,
                    categoryCode = plpParams.category?.categoryCode ?: "",
                    onWebViewUrl = ::setWebViewUrl,
                )
            },
        ).flow
            .cachedIn(viewModelScope)
            .let(productsInteractor::createUiStatePagingDataFlow)

    /**
     * Filter sheet logic, built with viewModelScope and the launch plpType. It receives params
     * through setSearchParams and setState, and returns the params that refreshSearchParams
     * re-enqueues.
     */
    val filterHandler: ProductFiltersUseCase = ProductFiltersUseCase(viewModelScope, plpParams.plpType)

    /**
     * Subcategories of the category last passed to applyCategory; empty when that category had
     * none.
     */
    private var subcategories: List<NavigationCategoryHierarchy> = emptyList()

    /**
     * A second use case instance, used to map plain product lists such as productsState, separate
     * from the paged list's productsInteractor.
     */
    private val wishlistInteractor: ProductUseCase =
        ProductUseCase(getApplication(), viewModelScope, cartRepository, wishlistRepository, marketplaceRepository, notifyProductsRepository)

    /**
     * Written only by applyPromoCode, and only when the promotion load returns a non-empty list;
     * an empty or null load keeps the previous list.
     */
    private val productsState = MutableStateFlow<List<Product>>(emptyList())
    /**
     * transformLatest drops the UI-state flow of the previous list as soon as a new list arrives,
     * so only states for the newest list are emitted.
     */
    val productsFlowOf: Flow<List<ProductUiState>> =
        productsState.transformLatest { products ->
            emitAll(wishlistInteractor.createMultipleUiStateFlow(products))
        }

    init {
        val plpType = plpParams.plpType
        // Promotion lists get their own navigation bar colour; every other type gets the default
        // one.
        val navBarColorValue =
            if (plpType == PLPType.PROMOTION) {
                ColorPalette.promotionNavBar()
            } else {
                ColorPalette.defaultNavBar()
            }
        // Purchased-product lists start with the Lottie loading animation. The state collector
        // below turns it off on the first non-null params.
        _headerStateFlow.update {
            it.copy(
                plpType = plpType,
                navBarColor = navBarColorValue,
                isModal = plpParams.isModal,
                showLottieLoading = plpType.isPurchasedProduct(),
            )
        }
        // Each launch type enqueues its first request here. Types not listed enqueue nothing at
        // this point.
        when (plpType) {
            // The header was just updated without a promo code, so promoCode is still null and the
            // launch promo code is always applied here.
            PLPType.PROMOTION -> if (headerStateFlow.value.promoCode.isNullOrBlank()) applyPromoCode(plpParams.promoCode, plpParams.query)
            PLPType.BRAND -> {
                // A configured master-brand facet code is added as a brand facet before the brand
                // load starts; a missing or blank value skips this step.
                val masterBrandFacetCode = KVApp.get().getConfigValue<String>(ConfigKey.PLPMasterBrandNameFacetCode)
                if (!masterBrandFacetCode.isNullOrBlank()) {
                    filterHandler.addBrandFacet(masterBrandFacetCode)
                }

                // The brand load runs asynchronously; without a brand code no load is started.
                plpParams.brandCode?.let { setBrand(it) }
            }
            // The carousel category is still null at this point. Applying the launch category
            // therefore sets the title, the carousel and the first request.
            PLPType.CATEGORY -> if (categoriesStateFlow.value.category == null) applyCategory(plpParams.category, plpParams.query)
            // A non-null launch query replaces the search term as the request query; the header
            // still shows the term.
            PLPType.SEARCH -> applySearchTerm(plpParams.searchTerm, plpParams.query)
            // The two purchased types differ only in their header texts and in the list type they
            // enqueue.
            PLPType.PURCHASED_PRODUCTS -> updatePromoHeader(false)
            PLPType.PURCHASED_PRODUCTS_IN_OFFER -> updatePromoHeader(true)
            else -> {}
        }
        // Facet codes hidden from the filter list; the subcategory count lookup below uses the
        // same filtering.
        val hiddenFacets: List<String>? = KVApp.get().getConfigValue(ConfigKey.HiddenFacets)
        // Sampled once at construction. If it is false, the first coroutine below suspends until a
        // later CONNECTED state.
        val isConnected = connectivityHandler.connectionState.value.connectionState == "CONNECTED"
        // All repository observers below are started when the view model is built. If it starts
        // offline, the wishlist, cart and notify refresh waits for a connection, and regaining a
        // connection later triggers a refresh through the connectivity collector.
        run {
            viewModelScope.launch {
                if (!isConnected) {
                    // first returns the first CONNECTED value and stops collecting, so this waits
                    // for only one connection.
                    connectivityHandler.connectionState.first { it.connectionState == "CONNECTED" }
                }
                wishlistRepository.startRefreshing()
                cartRepository.refreshCart()

                notifyProductsRepository.startRefreshing()
                // collectLatest drops the handling of a result as soon as a newer result arrives.
                productsRepository.resultFlow
                    .collectLatest {
                        // Only category lists read selectedSubCategory. Other types, or a null
                        // result, give an empty name.
                        val subCategoryName =
                            (
                                if (plpType == PLPType.CATEGORY) {
                                    it?.selectedSubCategory
                                } else {
                                    null
                                }
                            ).orEmpty()
                        // With a selected subcategory, the count is the count of the first value
                        // of the visible facet whose name equals that subcategory, or 0 when none
                        // matches. Otherwise it is totalResults, or 0. For example, subcategory
                        // "Tea" whose facet's first value counts 12 shows 12, even when
                        // totalResults is 300.
                        val totalResults =
                            when {
                                subCategoryName.isNotBlank() -> {
                                    it?.facets?.let { facets ->
                                        filterHandler.getFacets(facets.toPersistentList(), hiddenFacets)
                                    }?.find { facet -> facet?.name == subCategoryName }
                                        ?.values
                                        ?.firstOrNull()
                                        ?.count ?: 0
                                }
                                else -> it?.totalResults ?: 0
                            }
                        _headerStateFlow.update { state -> state.copy(productsCount = totalResults) }

                        // Only a banner placed at PROMO_BANNER_PLACEMENT_ID fills promoDetails.
                        // When no banner matches, or there are no banners, earlier details stay.
                        it?.promotionalBanners?.let { banners ->
                            val promoBanner =
                                banners.find { banner ->
                                    banner.placement == ProductRepository.PROMO_BANNER_PLACEMENT_ID
                                }
                            if (promoBanner != null) {
                                _headerStateFlow.update {
                                    it.copy(
                                        promoDetails =
                                            PromoDetails(
                                                promoBanner.description,
                                                promoBanner.dueDate,
                                            ),
                                    )
                                }
                            }
                        }
                    }
            }
            viewModelScope.launch {
                productsRepository.stateFlow
                    .filterNotNull()
                    .collectLatest {
                        // On every non-null params, plpType and isModal are set again from the
                        // launch params and the loading animation ends; every other header field
                        // is copied unchanged.
                        _headerStateFlow.getAndUpdate {
                            it.copy(
                                visualization = it.visualization,
                                plpType = plpParams.plpType,
                                isModal = plpParams.isModal,
                                showLottieLoading = false,
                                title = it.title,
                                subtitle = it.subtitle,
                                promoCode = it.promoCode,
                                promoDetails = it.promoDetails,
                                showMedGuide = it.showMedGuide,
                            )
                        }
                        // the filter sheet's facets follow the params of the list shown
                        StateUpdater().update(it)
                    }
            }
            // The filter badge follows activeFiltersCount of each result, and a null result resets
            // it to 0.
            viewModelScope.launch {
                productsRepository.resultFlow
                    .collectLatest { result ->
                        _actionsStateFlow.update { state ->
                            state.copy(filtersCount = result?.activeFiltersCount ?: 0)
                        }
                    }
            }
            // Every emitted value replaces brandImageUrl.
            viewModelScope.launch {
                productsRepository.brandFlow.collectLatest { logoUrl ->
                    _headerStateFlow.update { state ->
                        state.copy(brandImageUrl = logoUrl)
                    }
                }
            }
            viewModelScope.launch {
                // Every emitted category name replaces the header title, including a title set
                // earlier by applyCategory.
                productsRepository.categoryFlow.collectLatest { categoryName ->
                    _headerStateFlow.update { currentState ->
                        currentState.copy(title = categoryName)
                    }
                }
            }
            viewModelScope.launch(Dispatchers.IO) {
                // Read on IO; a null result counts as disabled.
                val enableMultipleRoundels = configurationsController.isMultiRoundelsEnabled()

                _productListStateFlow.update { state ->
                    state.copy(enableMultiplePromos = enableMultipleRoundels ?: false)
                }
            }

            viewModelScope.launch {
                // connectionState is read through .value above, so it is a StateFlow and collect
                // receives the current value first. When the app is already online, this
                // re-enqueues filterHandler's params at once, and it does so again on every later
                // CONNECTED value. refreshSearchParams does nothing while filterHandler has no
                // params.
                connectivityHandler.connectionState.collect { connectionData ->
                    if (connectionData.connectionState == "CONNECTED") {
                        refreshSearchParams()
                    }
                }
            }
            // sets up Criteo (sponsored products) once connected
            viewModelScope.launch { connectivityHandler.connectionState.collect(ConnectionStateCollector()) }
        }
    }

    /**
     * Callback handed to each paging source; it writes the reported URL, including null, into the
     * list state.
     */
    private fun setWebViewUrl(url: String?) {
        _productListStateFlow.update { state ->
            state.copy(webViewUrl = url)
        }
    }

    fun updateCart(
        cartUpdate: CartUpdate,
        label: String?,
    ) {
        // Three callbacks are passed in. Exceeding the allowed quantity queues a MAXIMALE order
        // warning for the screen. A successful change is tracked with the list id derived from the
        // launch type. An error starts a fresh cart refresh.
        productsInteractor.updateCartQuantity(
            product = cartUpdate.product,
            quantity = cartUpdate.quantityUpdate.quantity,
            onQuantityExceeded = { productQty ->
                updateUiState {
                    // The warning is appended after the messages already queued; the screen
                    // removes it through onProcessedUiEvent once it has been shown.
                    val newItems =
                        items +
                            ListItem.OrderWarning(
                                OrderWarning(
                                    productQty,
                                    OrderWarning.WarningType.MAXIMALE,
                                ),
                            )
                    // Copied into a snapshot state list before it is stored in the UI state.
                    copy(items = newItems.toMutableStateList())
                }
            },
            onQuantityUpdate = {
                PromotionTracking.trackCartUpdate(
                    cartUpdate.copy(
                        listId = PromotionTracking.toItemListId(plpParams.plpType),
                    ),
                )
            },
            onQuantityUpdateError = {
                // Restart the refresh job so only the latest cart change triggers it.
                searchJob.cancel()
                searchJob = SupervisorJob()
                viewModelScope.launch(searchJob) {
                    cartRepository.refreshCart()
                }
            },
        )
    }

    fun setSearchedText(text: String) {
        // Feeds searchOfflineNoteState; CartItemCollector also calls it.
        _searchedTextState.value = text
    }

    /** A tapped product goes to the recently viewed products (not to the cart's shopping list). */
    fun saveRecentProduct(product: Product) {
        // Only the product code is stored, and the write runs in viewModelScope.
        viewModelScope.launch { lastViewedProductsPreferences.updateLastViewedProducts(product.code) }
    }

    fun hideMultiplePromos() {
        // Clears only webViewUrl; enableMultiplePromos is left as it is.
        _productListStateFlow.update { it.copy(webViewUrl = null) }
    }

    fun deleteRecentTerms() {
        viewModelScope.launch {
            storage.deleteRecentSearchTerms()
        }
    }

    fun toggleVisualization() {
        // The when lists only SINGLE and DOUBLE, so each call switches to the other value.
        _headerStateFlow.update {
            it.copy(
                visualization =
                    when (it.visualization) {
                        ProductGridSpan.SINGLE -> ProductGridSpan.DOUBLE
                        ProductGridSpan.DOUBLE -> ProductGridSpan.SINGLE
                    },
            )
        }
    }

    fun updateSearchParams() {
        // Sends the last request params to filterHandler with trimming that depends on the type.
        // The category code is kept only for promotion, brand and category lists. The query is
        // kept for purchased lists, cut to the part before the first ":" for searches, and dropped
        // for other types. For example, the search query "shampoo::isPromoItem:true" becomes
        // "shampoo". Before any updater has run, this returns without doing anything.
        val searchParams = searchParams ?: return

        val categoryCode =
            when (searchParams.plpType) {
                PLPType.PROMOTION,
                PLPType.BRAND,
                PLPType.CATEGORY,
                -> searchParams.categoryCode

                else -> null
            }

        val query =
            when (searchParams.plpType) {
                PLPType.PURCHASED_PRODUCTS,
                PLPType.PURCHASED_PRODUCTS_IN_OFFER,
                -> searchParams.query

                PLPType.SEARCH -> searchParams.query?.split(":")?.first()

                else -> null
            }

        filterHandler.setSearchParams(searchParams.copy(categoryCode = categoryCode, query = query))
    }

    fun saveRecentTerm(term: String) {
        viewModelScope.launch {
            storage.updateRecentSearchTerms(term)
        }
    }

    fun setBrand(brandCode: String) {
        // Runs on IO with the configured catalog id and catalog version id; if either is null or
        // blank, the load is skipped without notice.
        viewModelScope.launch(Dispatchers.IO) {
            val catalogId = KVApp.get().getConfigValue<String>(ConfigKey.CatalogId)
            val catalogVersionId = KVApp.get().getConfigValue<String>(ConfigKey.CatalogVersionId)
            if (catalogId.isNullOrBlank() || catalogVersionId.isNullOrBlank()) return@launch
            productsRepository.loadBrandProducts(
                catalogId,
                catalogVersionId,
                listOf(brandCode),
            )
        }
    }

    fun applyCategory(
        category: NavigationCategoryHierarchy?,
        query: String?,
    ) {
        // A null category changes nothing: no title, no carousel update, no request.
        if (category == null) return
        // A blank name becomes null, so the header shows no title rather than an empty one.
        val categoryName = category.name?.takeIf { it.isNotBlank() }

        val categoryCode = category.categoryCode

        _headerStateFlow.update {
            val medGuideCategoryCodes = (getApplication<KVApp>()).getConfigValue<List<String>>(ConfigKey.MedGuideCategoryCodes)
            // showMedGuide is true only when the configured MedGuideCategoryCodes list contains
            // this code; a missing list gives false.
            val showMedGuide = medGuideCategoryCodes?.contains(categoryCode) == true
            it.copy(title = categoryName, showMedGuide = showMedGuide)
        }

        // Posted on IO, so it can land after the request below has been enqueued.
        viewModelScope.launch(Dispatchers.IO) {
            _categoriesStateFlow.update {
                it.copy(category = CarouselCategory(categoryCode, categoryName))
            }
        }
        // Each request update also remembers the resulting search params.
        productsRepository.enqueue { params ->
            params.copy(plpType = PLPType.CATEGORY, categoryCode = categoryCode, query = query)
                .also { searchParams = it }
        }
        // Stored only after the request is enqueued; the subcategories are kept as given, with
        // null turned into an empty list.
        subcategories = category.subcategories.orEmpty()
    }

    fun applyPromoCode(
        promoCode: String?,
        query: String?,
    ) {
        // A null code changes nothing. A blank code still goes through and gives the id "promo_".
        if (promoCode == null) return
        _headerStateFlow.update { it.copy(promoCode = promoCode) }
        // For example, code "X12" gives "promo_X12". The same id serves as the request's category
        // code and as the key for the full product load below.
        val promotionId = "promo_$promoCode"
        productsRepository.enqueue { params ->
            params.copy(plpType = PLPType.PROMOTION, categoryCode = promotionId, query = query)
                .also { searchParams = it }
        }
        // Runs separately from the paged request: the full list of promotion products goes to
        // productsState.
        viewModelScope.launch(Dispatchers.IO) {
            val products =
                productsRepository.loadPromoProducts(
                    promotionId,
                    FieldsRequested.FULL,
                )
            if (!products.isNullOrEmpty()) {
                productsState.value = products
            }
        }
    }

    fun updatePromoHeader(isPromoActive: Boolean) {
        // The titles and subtitles come from string resources of the application, picked by
        // isPromoActive.
        with(getApplication<KVApp>()) {
            _headerStateFlow.update {
                if (isPromoActive) {
                    it.copy(
                        title = getString(R.string.purchased_products_in_offer_header_title),
                        subtitle = getString(R.string.purchased_products_in_offer_header_subtitle),
                    )
                } else {
                    it.copy(
                        title = getString(R.string.purchased_products_not_in_offer_header_title),
                        subtitle = getString(R.string.purchased_products_not_in_offer_header_subtitle),
                    )
                }
            }
        }
        // Only plpType changes here; the query and category code stay as they were and are stored
        // in searchParams.
        productsRepository.enqueue { params ->
            params.copy(
                plpType = if (isPromoActive) PLPType.PURCHASED_PRODUCTS_IN_OFFER else PLPType.PURCHASED_PRODUCTS,
            ).also { searchParams = it }
        }
    }

    fun applySearchTerm(
        searchTerm: String?,
        query: String? = null,
    ) {
        // A null term leaves the header's searched text unchanged.
        if (searchTerm != null) {
            _headerStateFlow.update { it.copy(searchedText = searchTerm) }
        }
        // The request query is query when given, otherwise the term; when both are null, the query
        // is null.
        productsRepository.enqueue { params ->
            params.copy(plpType = PLPType.SEARCH, query = query ?: searchTerm)
                .also { searchParams = it }
        }
    }

    fun changeSorting(sorting: ProductListSorting) {
        _actionsStateFlow.update {
            it.copy(
                currentSorting = sorting,
                isDefaultSorting = sorting == ProductListSorting.MOST_RELEVANT,
            )
        }
        // This updater does not write searchParams, so the sorting is copied into it by hand on
        // the next line.
        productsRepository.enqueue { params ->
            params.copy(sorting = sorting)
        }
        // Stays null when no params were stored yet.
        this.searchParams = searchParams?.copy(sorting = sorting)
        // The event carries the sort option's display text in the current locale.
        FirebaseTracker.logEvent(SortItemListEvent((getApplication<KVApp>()).getString(sorting.displayTextResource)))
    }

    fun refreshSearchParams() {
        // Re-sends the filter sheet's params as they are, replacing whatever params the repository
        // holds; nothing happens when the filter sheet has none.
        val params = filterHandler.getSearchParams() ?: return
        productsRepository.enqueue { _ -> params }
    }

    fun updateFacetFilter(
        isActive: Boolean,
        values: List<Value>,
    ) {
        // The change itself is built by SearchParams.withFacetValues from isActive and the given
        // values.
        productsRepository.enqueue { params -> params.withFacetValues(isActive, values) }
    }

    fun saveNote(note: String) {
        // The changed cart notes then reach searchOfflineNoteState through cartPrefs.notesState.
        cartPrefs.toggleNote(note)
    }

    /** The screen has shown [message]: it leaves the queue. */
    fun onProcessedUiEvent(message: ListItem) {
        // Removes the message by equality, so a message the queue does not hold leaves it
        // unchanged.
        updateUiState { copy(items = items - message) }
    }

    fun setFilterActive(isActive: Boolean) {
        // The change itself is built by SearchParams.withPromoFilter.
        productsRepository.enqueue { params -> params.withPromoFilter(isActive) }
    }

    fun toggleWishlist(
        product: Product,
        pageIndex: Int,
        listId: Destination,
        isInWishlist: Boolean,
        gridSpan: ProductGridSpan,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO; pageIndex, listId and gridSpan are passed on unchanged to the use case.
            productsInteractor.toggleWishlist(product, pageIndex, listId, isInWishlist, gridSpan)
        }
    }

    // region Filters & sorting

    internal interface Updater<T> : (T) -> T

    /**
     * Ignores the previous params and always returns the fixed ones.
     */
    internal class ConstantParamsUpdater(private val params: SearchParams): Updater<SearchParams> {
        override fun invoke(it: SearchParams): SearchParams {
            return params
        }
    }

    /**
     * Keeps every field except sorting.
     */
    internal class SortingApplier(private val sorting: ProductListSorting): Updater<SearchParams> {
        override fun invoke(it: SearchParams): SearchParams {
            return it.copy(sorting = sorting)
        }
    }

    /**
     * Selecting builds a new query from the search term (for search lists only), an empty slot and
     * one "masterBrandName:" entry per brand, with spaces in codes turned into "+", replacing any
     * earlier query. For example, search query "milk:x" with codes "Big Co" and "Acme" gives
     * "milk::masterBrandName:Big+Co:masterBrandName:Acme"; other types give
     * "::masterBrandName:...". Deselecting removes ":" followed by the same joined entries,
     * starting from ":" plus the sorting's apiValue when the query is null. Brands with a null
     * code are skipped.
     */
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
                    params.query?.split(":")?.first().orEmpty()
                }
                else {
                    ""
                }
                val brandNamesParams = "$searchTerm:" + ":${brandNames.joinToString(":")}"
                params.copy(query = brandNamesParams)
            } else {
                val brandNames = brands
                    .mapNotNull { it.code?.let { code -> "masterBrandName:" + code.replace(" ", "+") } }
                    .joinToString(":")
                val query = params.query ?: ":${params.sorting.apiValue}"
                params.copy(
                    query = query
                        .replace(":$brandNames", "")
                )
            }

            return newParams
        }
    }

    /**
     * Adding appends ":isPromoItem:true" when the query already contains ":", otherwise
     * "::isPromoItem:true" (also for a null or empty query). For example, "milk" becomes
     * "milk::isPromoItem:true" and "milk:x" becomes "milk:x:isPromoItem:true". Removing strips the
     * longer form first and then the shorter one, so both results turn back into "milk" and
     * "milk:x"; a null query stays null.
     */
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
                            append(if (query.contains(":")) promoFilter2 else promoFilter)
                        } else {
                            append(promoFilter)
                        }
                    }
                } else {
                    params.query
                        ?.replace(promoFilter, "")
                        ?.replace(promoFilter2, "")
                }

            return params.copy(query = newQuery)
        }
    }

    lateinit var searchedTextStateOf: StateFlow<List<OfflineEntryUiModel>?>

    private object ProductsByListFlow {
        suspend fun FlowCollector<List<ProductUiState>>.startCollect(
            viewModel: ProductListViewModel,
            products: List<Product?>,
        ) {
            // transformLatest drops mapping for an older searched-text value once a newer one
            // arrives; the products map through the use case like the paged list.
            viewModel.searchedTextStateOf.transformLatest { _ ->
                emitAll(viewModel.wishlistInteractor.createMultipleUiStateFlow(products.filterNotNull()))
            }.let { emitAll(it) }
        }
    }

    private object ProductsPagingFlow {
        suspend fun FlowCollector<List<ProductUiState>>.startCollect(
            viewModel: ProductListViewModel,
            products: List<Product>,
        ) {
            emitAll(viewModel.wishlistInteractor.createMultipleUiStateFlow(products))
        }
    }

    // endregion

    internal inner class SearchResultUpdater(
        private val type: PLPType,
        private val list: List<String>?,
    ) {
        /**
         * Applies a SearchResult to three states. The header count is 0 when the result is
         * missing; purchased lists with 0 results lose their subtitle. The filter count counts
         * breadcrumbs that have no facet code or whose code is not in list. For example, list
         * ["brand"] with breadcrumb codes brand, color and null counts 2, and a null list counts
         * all of them. Types other than CATEGORY also take the carousel's facet subcategories from
         * the facet with the configured code, or an empty list.
         */
        fun update(result: SearchResult?) {
            val count = result?.search?.pagination?.totalResults ?: 0

            _headerStateFlow.update { state ->
                state.copy(
                    productsCount = count,
                    title =
                        if (type == PLPType.PROMOTION) { // jeśli promocja, to pobieramy z facetów
                            // When no "promotionCategory" facet or no matching value exists, the
                            // title becomes null.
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
            _actionsStateFlow.update { state ->
                state.copy(
                    filtersCount = result?.search?.breadcrumbs?.count { it.facetCode == null || list?.contains(it.facetCode) != true } ?: 0
                )
            }
            if (type != PLPType.CATEGORY) {
                _categoriesStateFlow.update { state ->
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
            // Gives the filter sheet the params of the list currently shown.
            filterHandler.setState(params)
        }
    }

    internal inner class CartQuantityUpdate(private val text: String?) {
        private suspend fun update() {
            cartSharedPreferences.notesState
                .drop(1)
                .collect(CartItemCollector(text))
        }
    }

    private inner class CartItemCollector(private val text: String?): FlowCollector<List<OfflineEntryUiModel>> {
        override suspend fun emit(value: List<OfflineEntryUiModel>) {
            // only stored when the cart already has an entry for this search text
            if (value.indexOfFirst { it.searchText == text } != -1) {
                setSearchedText(text.orEmpty())
            }
        }
    }

    private inner class CartRefreshDelay() {
        private suspend fun update() {
            delay(1000)
            cartRepository.refresh()
        }
    }

    private object ConfigurationsProvider : () -> ConfigurationsController {
        override fun invoke() = KVApp.apis.configurationsController
    }

    /**
     * Request updater for brand lists. It takes the query from the launch params and the category
     * code of the first brand in the details, which is null when there are no brands. It writes
     * owner.searchParams only when nothing was stored yet.
     */
    private class BrandStateUpdate(
        private val owner: ProductListViewModel,
        private val brandDetails: BrandDetails,
    ) : (SearchParams) -> SearchParams {
        override fun invoke(previous: SearchParams): SearchParams {
            val plpType = PLPType.BRAND
            val query = owner.plpParams.query
            val categoryCode = brandDetails.data.brands.firstOrNull()?.category?.code
            return previous.copy(plpType = plpType, categoryCode = categoryCode, query = query).also {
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

    /**
     * Picks the purchased type from isPromoItem. The query becomes "::isPromoItem:true" for the
     * in-offer list and null otherwise, and searchParams is filled only when it is still empty.
     */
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

    /**
     * Always overwrites searchParams. The query is text, or fallback when text is null.
     */
    private inner class SearchStateUpdate(
        private val text: String?,
        private val fallback: String?,
    ) : (SearchParams) -> SearchParams {
        override fun invoke(previous: SearchParams): SearchParams {
            return previous.copy(
                plpType = PLPType.SEARCH,
                query = text ?: fallback,
            ).also {
                searchParams = it
            }
        }
    }

    /**
     * Another name for _headerStateFlow, used by the private helpers below.
     */
    private val productListState: MutableStateFlow<ProductListHeaderUiState>
        get() = _headerStateFlow

    /**
     * Fills promoDetails for promotion lists from the result's products, and only while no details
     * exist. The order of preference is a product whose top promotion's group id contains the
     * launch promo code and which has a long description, then any group match, then any product
     * with a long description. The end date is parsed and formatted with the "d MMMM" pattern in
     * the default locale. A blank description becomes null.
     */
    private suspend fun updatePromotionBanner(state: ProductSearchResult?) {
        productListState.update { current ->
            if (current.promoDetails != null || state == null || current.plpType != PLPType.PROMOTION) {
                return@update current
            }
            val products = state.productSearch?.products ?: return@update current
            val code = plpParams.promoCode
            val matchGroup: (Product) -> Boolean = { product ->
                code != null && product.topPromotion?.proGroupId?.contains(code) == true
            }
            val description = { product: Product -> !product.topPromotion?.longDescription.isNullOrBlank() }
            val promo =
                products.firstOrNull { matchGroup(it) && description(it) }
                    ?: products.firstOrNull(matchGroup)
                    ?: products.firstOrNull(description)
            // When no product was chosen or it has no top promotion, the header stays unchanged.
            val topPromotion = promo?.topPromotion ?: return@update current
            val endDate =
                topPromotion.endDate
                    ?.parseLocalDateTime()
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

    /**
     * Null details change nothing. Otherwise the first brand's name and small logo URL fill the
     * header (both null when the list is empty), and then a BrandStateUpdate goes to the
     * repository.
     */
    private suspend fun loadBrandLogo(brandDetails: BrandDetails?) {
        if (brandDetails == null) {
            return
        }
        productListState.update { current ->
            val brand = brandDetails.data.brands.firstOrNull()
            val imageUrl = brand?.smallLogo?.url
            current.copy(
                title = brand?.name,
                brandImageUrl = imageUrl,
            )
        }
        productsRepository.updateSearchParams(BrandStateUpdate(this, brandDetails))
    }

    private suspend fun updateCategoryName(category: Category?) {
        // Only a category list whose title is still null or blank takes the category's name.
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
        // Loads the category only when its name is unknown and a code is present.
        if (categoryName != null || categoryCode == null) {
            return
        }
        productsRepository.loadCategory(categoryCode)
    }

    /**
     * A null text gives null, which hides the note. Otherwise isChecked tells whether any cart
     * note has exactly this search text.
     */
    private fun offlineNoteState(
        searchText: String?,
        list: List<OfflineEntryUiModel>,
    ): SearchOfflineNoteState? {
        if (searchText == null) {
            return null
        }
        val entry = list.any { it.searchText == searchText }
        return SearchOfflineNoteState(searchText, entry)
    }

    /**
     * On each CONNECTED value it calls criteoUseCase.initCriteo unless KVApp's isActive flag is
     * set. Any other state clears that flag, so the next CONNECTED value calls it again.
     */
    private inner class ConnectionStateCollector :
        FlowCollector<ConnectionUiState> {
        override suspend fun emit(value: ConnectionUiState) {
            return handleConnection(value)
        }

        private suspend fun handleConnection(connection: ConnectionUiState) {
            if (connection.connectionState == "CONNECTED") {
                if (!KVApp.get().isActive) {
                    criteoUseCase.initCriteo()
                }
            } else {
                KVApp.get().isActive = false
            }
        }
    }

    private inner class OpenWebViewReference : (String) -> Unit {
        override
        operator fun invoke(url: String) = openWebView(url)
    }

    private fun openWebView(url: String) {
    }
}
