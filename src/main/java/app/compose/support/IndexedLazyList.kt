/*
 * Wraps LazyColumn so each keyed item's position is recorded while the list content is declared.
 * The state keeps that key-to-index map beside the LazyListState, and scrollToReviews looks up
 * "reviews_item" in it. The map is cleared at the start of each content pass and refilled in call
 * order.
 */
package app.compose.support

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A lazy list state that also knows the position of each keyed item, so a screen can scroll to
 * an item by its key (e.g. "reviews_item").
 */
class IndexedLazyListState(val listState: LazyListState = LazyListState()) {
    val indexByKey = mutableMapOf<Any, Int>()

    suspend fun scrollToReviews() {
        // Does nothing if no item used that key. It suspends, so it must run in a coroutine.
        indexByKey["reviews_item"]?.let { listState.animateScrollToItem(it) }
    }
}

/** Adds items to a [LazyListScope], recording the position of the keyed ones in the state. */
class IndexedLazyListScope(private val scope: LazyListScope, private val state: IndexedLazyListState) {
    private var count = 0

    fun item(key: Any? = null, contentType: Any? = null, content: @Composable LazyItemScope.() -> Unit) {
        // count grows for every item, keyed or not, so the index matches the item's place: a keyed
        // item after two unkeyed ones is recorded as 2.
        if (key != null) state.indexByKey[key] = count
        count++
        scope.item(key, contentType, content)
    }
}

@Composable
fun IndexedLazyColumn(
    modifier: Modifier = Modifier,
    state: IndexedLazyListState,
    content: IndexedLazyListScope.() -> Unit,
) {
    LazyColumn(modifier = modifier, state = state.listState) {
        // Clearing first drops keys of items that are no longer emitted. indexByKey is a plain
        // map, so filling it never causes recomposition.
        state.indexByKey.clear()
        IndexedLazyListScope(this, state).content()
    }
}
