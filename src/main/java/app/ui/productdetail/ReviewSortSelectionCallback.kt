/*
 * Wraps a sort handler as a function object, so it can be passed where a (ReviewSortOrder) -> Unit
 * is expected.
 */
package app.ui.productdetail

import app.delivery.ReviewSortOrder
import kotlinx.coroutines.Job

/**
 * Forwards the chosen sort order, then runs onDone if given; a null onDone skips that step.
 */
internal class ReviewSortSelectionCallback(
    private val onSelected: (ReviewSortOrder) -> Unit,
    private val onDone: (() -> Job)?,
) : (ReviewSortOrder) -> Unit {
    override fun invoke(it: ReviewSortOrder) {
        // The order is forwarded before onDone runs, and the Job onDone returns is not kept.
        onSelected(it)
        onDone?.invoke()
    }
}
