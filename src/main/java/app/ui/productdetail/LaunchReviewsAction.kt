/*
 * Callback that starts a coroutine in the given scope to scroll the lazy list, with animation, to
 * the reviews item.
 */
package app.ui.productdetail

import app.compose.support.IndexedLazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchReviewsAction(
    private val scope: CoroutineScope,
    private val indexedState: IndexedLazyListState,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // An item keyed reviews_item must be registered, or the !! throws inside the
            // coroutine.
            val idx = indexedState.indexByKey["reviews_item"]!!
            indexedState.listState.animateScrollToItem(idx)
        }
    }
}
