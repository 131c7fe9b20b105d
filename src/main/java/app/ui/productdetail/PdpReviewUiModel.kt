package app.ui.productdetail

import java.time.temporal.ChronoUnit

import nl.brisavio.customer.app.network.powerreviews.Review

/**
 * Review displayed on the product page.
 */
data class PdpReviewUiModel(
    val review: Review,
    val elapsedTime: Pair<Long, ChronoUnit>?,
)
