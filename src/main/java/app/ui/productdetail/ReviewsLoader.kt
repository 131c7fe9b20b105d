/*
 * Publishes a resolved product state on the view model with progress cleared and the product's top
 * promotion set. It tracks a view whenever a product is present. For standard products whose code
 * differs from the cached reviews state, it fetches the reviews and replaces that state with the
 * first result.
 */
package app.ui.productdetail

import kotlinx.coroutines.flow.update
import app.product.ProductUiState
import product.helpers.isStandardProduct
import product.helpers.topPromotion

class ReviewsLoader(private val viewModel: ProductDetailViewModel) {
    /**
     * A null state is still published and clears progress.
     */
    suspend operator fun invoke(productUiState: ProductUiState?) {
        viewModel.uiStateFlow.update { currentState ->
            currentState.copy(
                productUiState = productUiState,
                isInProgress = false,
                topPromotion = productUiState?.product?.topPromotion
            )
        }

        if (productUiState?.product != null) {
            viewModel.productTracker.trackView()
        }

        // prefetch reviews
        if (productUiState?.product?.code != viewModel.reviewsUiState.value?.productCode && productUiState?.product.isStandardProduct) {
            val productCode = productUiState?.product?.code
            if (!productCode.isNullOrBlank()) {
                // When there are no results, reviewsUiState is left as it was.
                viewModel.reviewsController.getReviews(productCode)?.results?.firstOrNull()?.let { result ->
                    viewModel.reviewsUiState.update {
                        ReviewsUiState(
                            productCode = productCode,
                            hasReview = (result.rollup?.ratingCount
                                ?: 0) > 0,
                            averageReviewRating = result.rollup?.averageRating ?: 0f,
                            totalReviewCount = result.rollup?.ratingCount ?: 0,
                            recommendation = result.rollup?.recommendedRatio ?: 0f,
                            ratingHistogram = result.rollup?.ratingHistogram ?: listOf(),
                            priceRatio = result.rollup?.properties?.firstOrNull { it.key == "priceratio" }?.value,
                            easeOfUse = result.rollup?.properties?.firstOrNull { it.key == "easeofuse" }?.value
                        )
                    }
                }
            }
        }
    }
}
