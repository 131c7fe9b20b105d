/*
 * Keeps the taxonomy screen's state as one immutable ProductListerTaxonomyUiState in a
 * MutableStateFlow, exposed read-only as uiState, and changes it only through copy calls inside
 * state.update. Construction starts loading two CMS text banners. loadPromotionsTabs fetches the
 * tab list and picks the requested tab, then hands off to loadCategoriesForTab. That method either
 * builds a category carousel, which loadAvailableCategories then fills with navigation images, or
 * flattens promotion tiles into a grid. Loaders run in separate coroutines on Dispatchers.Default,
 * so their updates can interleave, though each single update is atomic.
 */
package app.ui.taxonomy

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.di.ConfigKey2.NavigationURL
import app.di.ConfigKey2.TaxonomyBottomTextBanner
import app.di.ConfigKey2.TaxonomyCarouselElementsNumber
import app.di.ConfigKey2.TaxonomyDefaultTab
import app.di.ConfigKey2.TaxonomyFreeShippingTextBanner
import app.error.throwableToUiError
import logging.Log
import app.ui.taxonomy.model.createTaxonomyTab
import com.gartetra.asw.consumer2.network.model.promotion.CategoriesPromotionsResponse
import com.gartetra.asw.consumer2.network.model.promotion.CategoriesPromotionsTab
import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent
import com.gartetra.aswgandalf.model.GandalfCollapsingTextComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode

/**
 * ViewModel for the ProductListerTaxonomy
 */
class ProductListerTaxonomyViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * The three controllers are read once at construction and shared by every loader in this
     * class.
     */
    private val promotionsController = KVApp.getApis().promotionsController
    private val genericController = KVApp.getApis().genericController
    private val componentController = KVApp.getApis().componentController

    /**
     * Every write goes through update with copy, so any field not named in a given copy keeps its
     * earlier value.
     */
    private val state = MutableStateFlow(ProductListerTaxonomyUiState())
    val uiState = state.asStateFlow()

    init {
        // A null config value falls back to an empty id, so the component request is still made
        // rather than skipped.
        val topTextId = KVApp.getConfigValueFromContext(
            app,
            TaxonomyFreeShippingTextBanner
        ) as String? ?: ""
        val bottomTextId = KVApp.getConfigValueFromContext(
            app,
            TaxonomyBottomTextBanner
        ) as String? ?: ""

        // Runs once per ViewModel instance; the banners are not reloaded when the selected tab
        // changes.
        loadTextComponents(topTextId, bottomTextId)
    }

    /**
     * Load available categories from the API
     */
    private fun loadAvailableCategories() {
        viewModelScope.launch(Dispatchers.Default) {
            // Reads the categories written by loadCategoriesForTab, so it is only useful after
            // that update; it returns without changes if the tab or its category list is null.
            val state = state.value

            val categories = state.categories
                ?: return@launch
            val categoryList = categories.categories
                ?: return@launch

            // The navigation URL is looked up for the current country; when it is absent, no
            // request is made and every mapped image becomes null.
            val navigationUrl = KVApp.get()
                .getTreeConfigString(getCountryCode(), NavigationURL)

            val categoryCatalogueNavigation = navigationUrl?.let {
                genericController.getNavigationCatalog(it)
            }

            // An unsuccessful response yields null here, but mapping still runs, so categories are
            // published with null images instead of being left untouched.
            val navigationHierarchy =
                    // Return the data only if the API response is successful
                categoryCatalogueNavigation?.body
                    ?.takeIf { categoryCatalogueNavigation?.isSuccessful == true }
            // Only the first hierarchy entry whose type is "shop" (ignoring case) is used, and
            // subcategories with a null or empty category code are dropped.
            val navigationCategories = navigationHierarchy
                ?.firstOrNull { it.type.equals("shop", true) }
                ?.navigation
                ?.subcategories
                ?.filter { it.categoryCode?.isNotEmpty() == true }

            // The explicit outer reference is needed because the local val state shadows the flow
            // and holds only a snapshot.
            this@ProductListerTaxonomyViewModel.state.update {
                // Matching is an exact, case-sensitive name-to-title comparison where the first
                // hit wins; a category titled "Garden" whose navigation entry is named "garden"
                // gets a null image, overwriting any image it had.
                val mappedCategories = categoryList.map { rawTaxonomyCategory ->
                    val image =
                        navigationCategories?.firstOrNull { navCategory -> navCategory.name == rawTaxonomyCategory.category.title }?.image
                    rawTaxonomyCategory.copy(image = image)
                }

                it.copy(
                    availableCategories = mappedCategories,
                    timestamp = System.currentTimeMillis()
                )
            }
        }
    }

    private fun loadTextComponents(
        topTextId: String,
        bottomTextId: String
    ) {
        // The two requests run one after the other, bottom first, and each result writes only its
        // own field, so one failure leaves the other text in place; a body of an unexpected type
        // sets that text to null.
        viewModelScope.launch(Dispatchers.Default) {
            val bottom = componentController.getComponent(bottomTextId)
            val top = componentController.getComponent(topTextId)
            if (bottom.isSuccessful) {
                val bodyComponent = bottom.body as? GandalfCollapsingTextComponent
                state.update {
                    it.copy(bottomText = bodyComponent?.visibleText)
                }
            } else {
                Log.i("can't retrieve bottom text")
            }
            if (top.isSuccessful) {
                val bodyComponent = top.body as? GandalfCMSParagraphComponent
                state.update {
                    it.copy(topText = bodyComponent?.plainText)
                }
            } else {
                Log.i("can't retrieve top text")
            }
        }
    }

    /**
     * Load categories for a specific tab
     */
    fun loadCategoriesForTab(
        selectedTab: String,
        index: Int
    ) {
        viewModelScope.launch(Dispatchers.Default) {

            state.update {
                it.copy(isLoading = true)
            }

            // The config value is cast to Double, with Int 10 as the fallback, so toInt is applied
            // later; a configured 12.0 gives 12 carousel elements.
            val numberOfCarouselElements = KVApp.getConfigValueFromContext(
                app,
                TaxonomyCarouselElementsNumber
            )
                    as Double?
                    ?: 10

            val topCms: String = "tabComponentContainer"
            val bottomCms: String = "categoryComponentContainer"
            // Slashes are removed only for the request, for example "/garden/" becomes "garden";
            // matching below still compares against the unmodified selectedTab.
            val urlLocalized = selectedTab.replace("/", "")

            val res = promotionsController.getCategoriesPromotions(
                topCms,
                urlLocalized,
                bottomCms,
            )
            if (res.isSuccessful) {
                val bodyObject: CategoriesPromotionsResponse? =
                    res.body as CategoriesPromotionsResponse?
                val body: CategoriesPromotionsTab? =
                    bodyObject?.tabs?.firstOrNull { it.localizedUrlLink == selectedTab }

                // The carousel branch needs enableCategoryView to be exactly true; a null flag, or
                // no matching tab, falls through to the grid branch.
                if (body?.enableCategoryView == true) {
                    val tab = body.let {
                        it.createTaxonomyTab(
                            count = numberOfCarouselElements.toInt()
                        )
                    }

                    // gridCategories is cleared so only one view holds data, and
                    // loadAvailableCategories is launched after this update so its snapshot
                    // already contains the new categories.
                    state.update {
                        it.copy(
                            isLoading = false,
                            categories = tab,
                            selectedTabIndex = index,
                            gridCategories = null,
                            timestamp = System.currentTimeMillis(),
                        )
                    }
                    loadAvailableCategories()
                } else {
                    val tab = body?.let {
                        // Passes the largest Int as count instead of the configured carousel size.
                        it.createTaxonomyTab(
                            count = Integer.MAX_VALUE
                        )
                    }
                    // Tiles from all categories are flattened in category order, keeping the first
                    // tile for each code; tiles [A,B] and [B,C] give [A,B,C].
                    val categoryGrid = tab?.categories?.filter { c ->
                        c.category.promotionTiles?.isNotEmpty() == true
                    }?.mapNotNull { c ->
                        c.category.promotionTiles
                    }?.flatten()?.distinctBy { pt -> pt.code }
                    // Both carousel fields are cleared so a previous carousel does not linger
                    // beside the grid.
                    state.update {
                        it.copy(
                            isLoading = false,
                            gridCategories = categoryGrid,
                            selectedTabIndex = index,
                            categories = null,
                            availableCategories = null,
                            timestamp = System.currentTimeMillis(),
                        )
                    }
                }
            } else {
                // Existing tabs and categories are kept; only isLoading and error change.
                state.update {
                    // isLoading is reset on failure and the error is set.
                    it.copy(
                        isLoading = false,
                        error = Throwable("can't get promotions").throwableToUiError()
                    )
                }
            }
        }
    }

    /**
     * Load available promotions tabs from response and load categories for the selected Tab
     */
    fun loadPromotionsTabs(
        selectedTab: String?,
    ) {
        viewModelScope.launch(Dispatchers.Default) {

            state.update {
                it.copy(isLoading = true)
            }
            // Without a configured default tab, loading simply stops and no error is set.
            val defaultTab = KVApp.getConfigValueFromContext(
                app,
                TaxonomyDefaultTab
            ) as String?

            if (defaultTab == null) {
                state.update {
                    it.copy(isLoading = false)
                }
                return@launch
            }
            val topCms: String = "tabComponentContainer"
            val bottomCms: String = "categoryComponentContainer"

            // The request always uses the configured default tab; selectedTab only picks among the
            // tabs returned.
            val res = promotionsController.getCategoriesPromotions(
                topCms,
                defaultTab,
                bottomCms,
            )
            if (res.isSuccessful) {
                val bodyObject: CategoriesPromotionsResponse? =
                    res.body as CategoriesPromotionsResponse?

                val body: List<CategoriesPromotionsTab>? =
                    bodyObject?.tabs
                // Slashes are stripped from each tab link but not from selectedTab, and a miss or
                // null list falls back to index 0, so "garden" matches a link "/garden/" while
                // "/garden/" matches nothing.
                var index =
                    body?.indexOfFirst { it.localizedUrlLink?.replace("/", "") == selectedTab } ?: -1
                if (index < 0) {
                    index = 0
                }

                state.update {
                    it.copy(
                        isLoading = false,
                        tabs = body,
                        selectedTabIndex = index
                    )
                }

                // Starts a separate coroutine that sets isLoading back to true; with an empty or
                // null tab list, it still requests using an empty link.
                loadCategoriesForTab(
                    selectedTab = body?.getOrNull(index)?.localizedUrlLink ?: "",
                    index = index,
                )
            } else {
                state.update {
                    it.copy(
                        isLoading = false,
                        error = Throwable("can't get tabs").throwableToUiError()
                    )
                }
            }
        }
    }

    /**
     * Get index to scroll by category name
     * @param selectedCategoryName the value of the category name associated with the scroll index
     */
    fun getScrollIndexByCategoryName(selectedCategoryName: String) {
        // Runs on the viewModelScope default main dispatcher; a title not found (compared ignoring
        // case) stores -1 as the scroll index.
        viewModelScope.launch {
            val s = state.value
            val categories = s.categories?.categories ?: return@launch
            val index =
                categories.indexOfFirst { it.category.title.equals(selectedCategoryName, true) }
            state.update {
                it.copy(
                    scrollIndex = index,
                    timestamp = System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Clears the pending scroll index and refreshes the timestamp
     */
    fun stopLoading() {
        // Updates synchronously, unlike the loaders, so the pending scroll index is cleared before
        // the next collector reads it.
        state.update {
            it.copy(scrollIndex = null, timestamp = System.currentTimeMillis())
        }
    }
}
