/*
 * A Compose carousel. A pager fills the leftover height, a dot row shows the position when there
 * is more than one page, and a caller slot gets the current page index last. The remembered pager
 * state supplies currentPage to both the dots and pageIndicator, so they change together as the
 * user swipes.
 */
package common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Pager over [pages] on [backgroundColor], one [pageContent] per page, with a dot per page below
 * (the current page's dot in [indicatorColor]), then [pageIndicator] with the current page.
 */
@Composable
fun <T> kvCarousel(
    pages: List<T>,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    indicatorColor: Color = Color.DarkGray,
    pageIndicator: @Composable (Int) -> Unit = {},
    pageContent: @Composable (T) -> Unit,
) {
    val pagerState = rememberPagerState { pages.size }
    Column(modifier = modifier.background(backgroundColor)) {
        // weight(1f) gives the pager the height that is left after the dot row and the
        // pageIndicator slot.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f).fillMaxWidth()) { page ->
            pageContent(pages[page])
        }
        // A single page or an empty list shows no dots, but pageIndicator is still called.
        if (pages.size > 1) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, androidx.compose.ui.Alignment.CenterHorizontally),
            ) {
                // Draws one 8 dp circle per page, 8 dp apart and centred. For example, three pages
                // with page 1 current draw light grey, indicatorColor, light grey.
                repeat(pages.size) { index ->
                    Box(
                        Modifier
                            .size(8.dp)
                            .background(if (index == pagerState.currentPage) indicatorColor else Color.LightGray, CircleShape),
                    )
                }
            }
        }
        pageIndicator(pagerState.currentPage)
    }
}
