/*
 * Shows a horizontal lazy row of fixed-width items and, when enabled, scrolls it automatically
 * while the row is visible. A visibility callback sets a flag that restarts a coroutine effect.
 * The effect loops with a delay, jumps ahead by the number of items that fit across the screen,
 * and wraps to the start once it passes the end. A step is skipped while a scroll is already in
 * progress.
 */
package ui.gandalf.composable

import android.content.res.Configuration
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.support.trackVisibility as onVisibilityChanged
import kotlinx.coroutines.delay

@Composable
fun <T : Any> KVCarouselRow(
    items: List<T>?,
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    autoScroll: Boolean,
    itemWidth: Dp,
    autoScrollDelay: Long = 4000,
    content: @Composable (modifier: Modifier, index: Int, item: T) -> Unit
) {
    // A null list renders nothing at all.
    items ?: return
    val lazyListState = rememberLazyListState()
    var isScrolling by remember { mutableStateOf(false) }
    val index by remember {
        derivedStateOf { lazyListState.firstVisibleItemIndex }
    }
    val configuration: Configuration = LocalConfiguration.current
    // With a 400dp screen and 150dp items, columns is 2 (2.66 truncated), so each step moves two
    // items.
    val screenWidth = configuration.screenWidthDp.dp
    // Number of items that fit on the screen; one auto-scroll step
    val columns = remember(itemWidth) { (screenWidth / itemWidth).toInt() }

    // Keyed on isScrolling, so the loop starts when the row becomes visible and is cancelled when
    // it leaves or autoScroll changes.
    LaunchedEffect(isScrolling, autoScroll) {
        if (!autoScroll) return@LaunchedEffect
        val count = items.size
        if (items.isEmpty()) return@LaunchedEffect
        // Each launch resumes from the current first visible item.
        var curIndex = index
        while (isScrolling) {
            delay(autoScrollDelay)
            if (!lazyListState.isScrollInProgress) {
                curIndex += columns
                // With 5 items and columns 2, indices go 0, 2, 4, then 6 wraps to 0.
                if (curIndex >= count) {
                    curIndex = 0
                }
                lazyListState.animateScrollToItem(curIndex)
            }

        }
    }

    LazyRow(
        modifier = modifier.onVisibilityChanged(25) {
            isScrolling = it
        },
        state = lazyListState,
        verticalAlignment = verticalAlignment
    ) {
        items(items.size) { index ->
            val item = items[index]


            // Each item gets a modifier fixing its width to itemWidth with 16dp padding, so
            // content should apply it.
            content(
                Modifier
                    .width(itemWidth)
                    .padding(16.dp),
                index,
                item,
            )
        }
    }
}
