/*
 * Renders a category's promotion tiles as a two-column scrolling grid and reports to the caller
 * whether the list has scrolled past its first row. The public composable owns the list state,
 * watches the first visible row index and hands that state to the private content composable,
 * which draws the rows from the state's tiles. A tap on a tile passes the tile's store-only flag
 * and the string the carousel component supplies to the caller's click handler. While the state is
 * loading, a dimmed spinner overlay covers the whole area.
 */
package app.ui.taxonomy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.account.ui.CarouselItemComponent
import nl.brisavio.customer.app.core.DeepLinkRouter.Companion.resolveImageUrl
import app.ui.common.KVLoading
import ui.theme.ColorPalette.dividerColor as DividerColor

@Composable
fun CategoryDetailComposable(
    modifier: Modifier = Modifier,
    uiState: CategoryDetailState,
    onTileClick: (Boolean, String) -> Unit,
    isPageScrolled: (Boolean) -> Unit
) {
    val columnState: LazyListState = rememberLazyListState()
    // Wrapping the index in derivedStateOf means readers react only when the first visible row
    // changes, not on every pixel of scroll offset.
    val currentIndex = remember { derivedStateOf { columnState.firstVisibleItemIndex } }

    // The effect restarts whenever the index changes, so the callback can fire repeatedly with the
    // same value, for example true when moving from row 1 to row 2.
    LaunchedEffect(currentIndex.value) {
        isPageScrolled(currentIndex.value > 0)
    }

    CategoryDetailContentComposable(
        modifier = modifier,
        state = uiState,
        listState = columnState,
        onTileClick = onTileClick,
    )
}

@Composable
private fun CategoryDetailContentComposable(
    modifier: Modifier = Modifier,
    state: CategoryDetailState,
    listState: LazyListState,
    onTileClick: (Boolean, String) -> Unit,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Null tiles draw no list at all, while an empty list still creates an empty scrolling
        // column.
        state.tiles?.let { tiles ->
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp)
            ) {
                // Each grid row holds up to two tiles, so five tiles become rows of two, two and
                // one.
                items(tiles.chunked(2)) { rowItems ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.Top
                    ) {
                        rowItems.forEachIndexed { index, tile ->
                            Column(
                                modifier = Modifier.weight(1f),
                                horizontalAlignment = Alignment.Start
                            ) {
                                // A null storeOnly is reported as false to the click handler.
                                CarouselItemComponent(
                                    modifier = Modifier.fillMaxHeight(),
                                    title = tile.title,
                                    subtitle = tile.subTitle,
                                    imageUrl = resolveImageUrl(tile.image?.url),
                                    buttonText = stringResource(R.string.shopNow),
                                    itemId = tile.localizedUrlLink,
                                    showButton = true,
                                    badgeText = tile.availabilityText,
                                    reserveBadgeSpace = true,
                                    onClick = { onTileClick(tile.storeOnly ?: false, it) }
                                )
                                HorizontalDivider(color = DividerColor)
                            }

                            // Only the first tile draws a vertical divider, so a lone tile in the
                            // last row still gets a divider before its spacer.
                            if (index == 0)
                                VerticalDivider(color = DividerColor)

                            // A lone tile in the last row keeps half the row's width
                            if (rowItems.size == 1)
                                Spacer(
                                    modifier = Modifier.weight(1f)
                                )
                        }
                    }
                }
            }
        }

        // The overlay is declared after the list inside the Box, so it draws on top of any tiles
        // already shown.
        if (state.isLoading) {
            KVLoading(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Black.copy(alpha = 0.5f)),
                size = 40.dp
            )
        }
    }
}
