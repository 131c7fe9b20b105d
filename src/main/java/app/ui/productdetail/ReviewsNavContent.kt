/*
 * Builds the content lambda for a reviews navigation destination: a bold title, a divider, then a
 * Scaffold whose top bar is ReviewsSheetScaffold and whose body lists paged reviews. The scroll
 * behavior, query, sheet controller, dismiss callback, count, filter flag, sort order and action
 * go straight to the top bar. The paging items, the three id lists and the three review callbacks
 * feed each ReviewItem. The body shows one of three states: a loading row during refresh, an empty
 * message, or review rows with a footer while the next page loads.
 */
package app.ui.productdetail

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.navigation.NavHostController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.delivery.ReviewSortOrder
import app.ui.common.KVDivider as Divider
import nl.brisavio.customer.app.network.powerreviews.Review
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

@OptIn(ExperimentalMaterial3Api::class)
internal object ReviewsNavContent {
    /**
     * Returns a lambda instead of drawing directly; its receiver and NavBackStackEntry parameter
     * match navigation-compose destination content, and the entry is never read.
     */
    fun renderNavDestination(
        scrollBehavior: TopAppBarScrollBehavior,
        query: String,
        sheet: NavHostController,
        onDismiss: () -> Unit,
        reviewCount: Int?,
        isFilterActive: Boolean,
        sheetState: ReviewSortOrder,
        onAction: () -> Unit,
        pagingItems: LazyPagingItems<PdpReviewUiModel>,
        selectedIds: List<Int>,
        helpfulIds: List<Int>,
        reportedIds: List<Int>,
        onSelect: (Review) -> Unit,
        onVote: (Review) -> Unit,
        onReport: (Review) -> Unit,
    ): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(2131953140),
                color = ColorPalette.titleColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Fonts.title,
                lineHeight = 30.sp,
            )
            Divider(Modifier.fillMaxWidth().padding(top = 16.dp).padding(horizontal = 16.dp))
            // Nested scrolling ties the list's scrolling to the top bar's scroll behavior.
            Scaffold(
                modifier = Modifier.fillMaxSize().nestedScroll(scrollBehavior.nestedScrollConnection),
                topBar = {
                    ReviewsSheetScaffold(scrollBehavior, query, sheet, onDismiss, reviewCount, isFilterActive, sheetState, onAction)
                },
                containerColor = Color.White,
                contentColor = Color.White,
            ) { contentPadding ->
                LazyColumn(modifier = Modifier.padding(contentPadding).fillMaxSize()) {
                    // A loading refresh takes priority, so existing rows are hidden while it runs.
                    // NoReviews is reached only when refresh is not loading; for example, a failed
                    // or empty refresh with zero items shows it.
                    if (pagingItems.loadState.refresh == LoadState.Loading) {
                        item { ReviewsLoading() }
                    } else if (pagingItems.itemCount == 0) {
                        item { NoReviews() }
                    } else {
                        // Indexing LazyPagingItems also signals access, which lets the pager load
                        // further pages; a null slot renders nothing, not even a divider.
                        items(count = pagingItems.itemCount) { index ->
                            val review = pagingItems[index]?.review
                            if (review != null) {
                                // Each flag is whether the review's ugcId is in the matching list;
                                // the callbacks re-read the slot when tapped and do nothing if it
                                // is null by then.
                                ReviewItem(
                                    review,
                                    pagingItems[index]?.elapsedTime,
                                    selectedIds.contains(pagingItems[index]?.review?.ugcId),
                                    helpfulIds.contains(pagingItems[index]?.review?.ugcId),
                                    reportedIds.contains(pagingItems[index]?.review?.ugcId),
                                    query,
                                    { pagingItems[index]?.review?.let(onSelect) },
                                    { pagingItems[index]?.review?.let(onVote) },
                                    { pagingItems[index]?.review?.let(onReport) },
                                )
                                Divider(Modifier.padding(top = 16.dp, bottom = 16.dp))
                            }
                        }
                        // Footer while the next page is being appended
                        if (pagingItems.loadState.append == LoadState.Loading) {
                            // The footer sits only in the non-empty branch, so with zero items an
                            // append load shows NoReviews without it.
                            item { ReviewsAppendLoading() }
                        }
                    }
                }
            }
        }
    }
}
