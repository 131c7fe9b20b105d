/*
 * Turns a category navigation tree held by a repository into catalog screen state. On construction
 * it starts loading navigation and two collectors on a background scope. One collector copies the
 * repository's progress flag into isLoading. The other, each time a navigation with a new id
 * arrives, fetches promotions once and walks the tree recursively. The walk puts every category
 * that has an id into a fresh map keyed by "level-id", gives medical-guide colors at levels 1 and
 * 2, and attaches matching promotions to level-1 categories. The fresh map replaces the state's
 * categories, while promotions are written into the map already held in state.
 */
package app.product

import android.app.Application
import androidx.compose.ui.graphics.Color
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import com.gartetra.asw.consumer2.network.model.promotion.CategoriesPromotionsResponse
import com.gartetra.asw.consumer2.network.model.promotion.CategoryPromotions
import com.gartetra.asw.consumer2.network.network.controller.PromotionsController
import config.ConfigKey
import app.ext.launchSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp
import app.repository.CategoriesRepository
import ui.theme.ColorPalette.brandColor
import ui.theme.ColorPalette.textPrimary as darkTextColor
import ui.theme.ColorPalette.white as lightTextColor

class CatalogUseCase(app: Application, private val categoriesRepository: CategoriesRepository) {

    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Default + job)

    private val app = app as KVApp
    private val medGuideCategoryCodes = this.app.getConfigValue<List<String>?>(ConfigKey.MedGuideCategoryCodes)

    private val _uiState: MutableStateFlow<CatalogState> = MutableStateFlow(CatalogState())
    val uiState = _uiState.asStateFlow()

    init {
        load()
        collectProgress()
        collectNavigation()
    }

    private val promotionsController: PromotionsController by lazy { KVApp.apis.promotionsController }

    private fun collectNavigation() = coroutineScope.launchSafe(Dispatchers.Default) {
        // Rebuilds only when the navigation id changes, so a re-emitted tree with the same id
        // keeps the earlier categories and promotions.
        categoriesRepository.stateFlow.map { it.navigation }.filterNotNull().distinctUntilChangedBy { it.id }.collect { navigation ->
            val data = getPromotionsByCategory()
            val categories = hashMapOf<String, CategoryLayer>()
            // The root is walked as layer 0, so its direct children become layer 1, the only layer
            // that receives promotions.
            addCategoryLayers(navigation, data, categories, 0)
            _uiState.update { it.copy(categories = categories) }
        }
    }

    private fun collectProgress() = coroutineScope.launchSafe(Dispatchers.Default) {
        categoriesRepository.stateFlow.map { it.isInProgress }.collect { progress -> _uiState.update { it.copy(isLoading = progress) } }
    }

    /**
     * Yields null on an unsuccessful response; the tree is still walked, just without any
     * promotions attached.
     */
    private suspend fun getPromotionsByCategory(): CategoriesPromotionsResponse? =
        promotionsController.getCategoriesPromotions("tabComponentContainer", "dezeweek", "categoryComponentContainer")
            .takeIf { it.isSuccessful }?.body

    private fun addCategoryLayers(
        category: NavigationCategoryHierarchy,
        dataByContainer: CategoriesPromotionsResponse?,
        categories: HashMap<String, CategoryLayer>,
        layerIndex: Int
    ) {
        val id = category.id
        if (id != null) {
            val isMedicalCategory = medGuideCategoryCodes?.contains(category.categoryCode) == true
            val layerName = getCategoryLayerFullName(layerIndex, id)
            // Example: a medical category at layer 1 gets the light text color, while the same
            // category at layer 2, or any non-medical one, gets Color.Unspecified.
            val color = if (isMedicalCategory && layerIndex == 1) lightTextColor() else Color.Unspecified
            // Layers 1 and 2 swap the last two colors (light then dark, versus dark then light);
            // deeper or shallower medical layers get null.
            val medicalState: CategoryColors? = if (!isMedicalCategory) null else when (layerIndex) {
                1 -> CategoryColors(brandColor(), brandColor(), lightTextColor(), darkTextColor())
                2 -> CategoryColors(brandColor(), brandColor(), darkTextColor(), lightTextColor())
                else -> null
            }

            categories[layerName] = CategoryLayer(layerIndex, category, color, medicalState)

            if (layerIndex == 1) matchPromotions(dataByContainer, category)
        }

        // Children are walked even when this category has no id, so an id-less node still passes
        // its subtree on one level deeper.
        val nestedLayerIndex = layerIndex + 1
        category.subcategories?.forEach { addCategoryLayers(category = it, dataByContainer, categories = categories, layerIndex = nestedLayerIndex) }
        category.subsections?.forEach { addCategoryLayers(category = it, dataByContainer, categories = categories, layerIndex = nestedLayerIndex) }
    }

    /**
     * For layer 2 and id X this yields "2-X", so the same id at different depths gets separate
     * entries.
     */
    private fun getCategoryLayerFullName(layerNumber: Int, categoryId: String) = "$layerNumber-$categoryId"

    private fun matchPromotions(dataByContainer: CategoriesPromotionsResponse?, category: NavigationCategoryHierarchy) {
        dataByContainer
            ?.tabs?.firstOrNull()
            ?.categories?.firstOrNull { it.title.equals(category.name, true) }
            ?.let { putCategoryPromotions(category, categoryPromotions = it) }
    }

    private fun putCategoryPromotions(category: NavigationCategoryHierarchy, categoryPromotions: CategoryPromotions) {
        _uiState.update {
            val promotions = it.promotions
            val id = category.id
            if (id != null) promotions[id] = categoryPromotions
            it.copy(promotions = promotions)
        }
    }

    /**
     * Public, so callers can trigger another navigation load; results arrive through the
     * repository flow the collectors observe.
     */
    fun load() = coroutineScope.launchSafe(Dispatchers.Default) {
        categoriesRepository.loadNavigation(false)
    }
}
