/*
 * Function object that records a helpful vote for a review by calling voteReview with true on the
 * detail view model.
 */
package nl.brisavio.customer.app.ui.productdetail

import nl.brisavio.customer.app.network.powerreviews.Review

class ReviewHelpfulHandler(private val fragment: ProductDetailFragment) : (Review) -> Unit {
    override fun invoke(review: Review) = markReviewHelpful(review)

    fun markReviewHelpful(review: Review) {
        ProductDetailFragment.detailViewModelOf(fragment).voteReview(review, true)
    }
}
