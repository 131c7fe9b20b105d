/*
 * Function object that forwards a review report to the detail view model, with the reporter's
 * email, a reason and optional custom text.
 */
package nl.brisavio.customer.app.ui.productdetail

import app.delivery.ReviewReportReason
import nl.brisavio.customer.app.network.powerreviews.Review

class ReviewReportHandler(private val fragment: ProductDetailFragment) : (Review, String, ReviewReportReason, String?) -> Unit {
    override fun invoke(review: Review, email: String, reason: ReviewReportReason, comment: String?) =
        reportReview(review, email, reason, comment)

    /**
     * Arguments arrive by position from invoke, so the reason and the comment come in here as
     * reviewReporting and customReason.
     */
    fun reportReview(
        review: Review,
        email: String,
        reviewReporting: ReviewReportReason,
        customReason: String?,
    ) {
        ProductDetailFragment
            .detailViewModelOf(fragment)
            .reportReview(review, email, reviewReporting, customReason)
    }
}
