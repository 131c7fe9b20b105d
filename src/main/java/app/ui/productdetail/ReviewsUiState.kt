/*
 * Holds a product's review summary, whose defaults describe a product with no reviews and an empty
 * rating histogram.
 */
package app.ui.productdetail

data class ReviewsUiState(
    val productCode: String? = null,
    val hasReview: Boolean = false,
    val averageReviewRating: Float = 0f,
    val totalReviewCount: Int = 0,
    val recommendation: Float = 0f,
    val ratingHistogram: List<Int> = emptyList(),
    val priceRatio: Float? = null,
    val easeOfUse: Float? = null,
)
