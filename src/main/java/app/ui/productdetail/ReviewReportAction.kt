/*
 * A no-argument click action that looks up the item at index only when invoked and passes its
 * review to onReport. A null item at that index throws a NullPointerException.
 */
package app.ui.productdetail

import androidx.paging.compose.LazyPagingItems
import nl.brisavio.customer.app.network.powerreviews.Review

private class ReviewReportAction(
    private val onReport: (Review) -> Unit,
    private val items: LazyPagingItems<PdpReviewUiModel>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        val review = items[index]!!.review
        onReport(review)
    }
}
