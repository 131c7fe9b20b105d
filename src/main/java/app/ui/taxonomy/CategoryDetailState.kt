/*
 * Holds the loading flag, optional error and promotion tiles that the category detail screen
 * renders.
 */
package app.ui.taxonomy

import app.error.UiError
import com.gartetra.asw.consumer2.network.model.promotion.PromotionTile

data class CategoryDetailState(
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val tiles: List<PromotionTile>? = null,
    val timestamp: Long = System.currentTimeMillis(),
)
