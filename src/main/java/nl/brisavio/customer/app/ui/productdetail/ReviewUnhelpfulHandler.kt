/*
 * Function object that records an unhelpful vote for a review by calling voteReview with false on
 * the detail view model.
 */
package nl.brisavio.customer.app.ui.productdetail

import nl.brisavio.customer.app.network.powerreviews.Review

class ReviewUnhelpfulHandler(private val fragment: ProductDetailFragment) : (Review) -> Unit {
    override fun invoke(review: Review) = markReviewUnhelpful(review)

    fun markReviewUnhelpful(review: Review) {
        ProductDetailFragment.detailViewModelOf(fragment).voteReview(review, false)
    }
}
