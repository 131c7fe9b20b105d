/*
 * Immutable state for the taxonomy product lister screen, with defaults that describe an empty
 * screen that is not loading.
 */
package app.ui.taxonomy

import app.error.UiError
import app.ui.taxonomy.model.TaxonomyCategory
import app.ui.taxonomy.model.TaxonomyCategoryItem
import com.gartetra.asw.consumer2.network.model.promotion.CategoriesPromotionsTab
import com.gartetra.asw.consumer2.network.model.promotion.PromotionTile

/**
 * timestamp defaults to the time of construction, but copy() keeps the old value unless a new one
 * is passed.
 */
data class ProductListerTaxonomyUiState(
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val tabs: List<CategoriesPromotionsTab>? = null,
    val selectedTabIndex: Int = 0,
    val categories: TaxonomyCategory? = null,
    val gridCategories: List<PromotionTile>? = null,
    val availableCategories: List<TaxonomyCategoryItem>? = null,
    val scrollIndex:Int? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val topText: String? = null,
    val bottomText: String? = null
)
