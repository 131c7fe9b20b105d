/*
 * Shows a product-lister taxonomy screen inside a tooltip host, choosing between a list of
 * category promotions and a two-column tile grid depending on which part of the UI state is
 * filled. Two lazy list states, a shared scroll flag and several launched effects keep the scroll
 * position, an optional category strip and the parent's scroll callbacks in step. Scroll requests
 * from the state are applied and then reported back through consumeScrollEvent. A dimmed loading
 * overlay sits on top of everything while the state is loading.
 */
package app.ui.taxonomy

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.app.core.KVApp
import app.ui.common.KVLoading
import app.ui.common.KVTooltipScreen
import app.ui.common.KVTextHtml
import app.ui.common.TooltipModel
import app.ui.common.bottomBorder
import app.ui.common.sideBorder
import ui.theme.ColorPalette.dividerColor as KVDividerColor
import ui.theme.IconSets.primaryIcons as KVFontFamily
import ui.theme.ColorPalette.textColor as KVTextColor
import app.account.ui.CarouselItemComponent
import nl.brisavio.customer.app.core.DeepLinkRouter.Companion.resolveImageUrl
import app.di.ConfigKey2

@Composable
fun TaxonomyOverviewComposable(
    modifier: Modifier = Modifier,
    uiState: ProductListerTaxonomyUiState,
    topText: String? = null,
    scrollToTop: Boolean = false,
    onTileClick: (storeOnly: Boolean, url: String) -> Unit,
    onCategoryButtonClick: (String, String, String) -> Unit,
    onRequestCategoryScroll: (String) -> Unit,
    consumeScrollEvent: () -> Unit,
    isPageScrolled: (Boolean) -> Unit,
    onTopScroll: () -> Unit
) {
    KVTooltipScreen(modifier) { onTooltip ->
        Box(modifier = Modifier.fillMaxSize()) {
            // listState drives the promotions list and tabsState the tile grid, so each branch
            // keeps its own scroll position.
            val listState = rememberLazyListState()
            val tabsState = rememberLazyListState()
            var searchText by remember { mutableStateOf("") }
            // The tap counter is a key of the search effect alongside the text, so tapping the
            // same category twice still relaunches the effect and requests the scroll again.
            var searchTapCount by remember { mutableStateOf(0) }
            val context = LocalContext.current
            // True only while the promotions list shows its first item; it gates the category
            // strip above the content.
            var scrollPageFlag by remember { mutableStateOf(false) }

            LaunchedEffect(searchText, searchTapCount) {
                // The initial empty text is skipped, so nothing is requested before the first tap.
                if (searchText.isEmpty()) return@LaunchedEffect
                onRequestCategoryScroll(searchText)
            }

            // Keyed on scrollIndex, so a new index relaunches this effect; a null index does
            // nothing.
            LaunchedEffect(uiState.scrollIndex) {
                uiState.scrollIndex?.let { index ->
                    listState.scrollToItem(index)
                    // For example index 3 reports scrolled and hides the strip, while index 0
                    // reports not scrolled and shows it.
                    isPageScrolled(index > 0)
                    scrollPageFlag = index == 0
                    // Runs only after scrollToItem returns, so the caller learns of the event once
                    // the list has actually moved.
                    consumeScrollEvent()
                }
            }

            LaunchedEffect(Unit) {
                // Follows manual scrolling of the promotions list, keeping the flag and the parent
                // callback in line with the first visible item.
                snapshotFlow { listState.firstVisibleItemIndex }.collect { index ->
                    scrollPageFlag = index == 0
                    isPageScrolled(index > 0)
                }
            }
            LaunchedEffect(Unit) {
                // Both collectors call isPageScrolled, so the most recent emission from either
                // list decides what the parent sees.
                snapshotFlow { tabsState.firstVisibleItemIndex }.collect { index ->
                    isPageScrolled(index > 0)
                }
            }

            // Relaunches whenever either content list changes; scrollToTop is read at launch but
            // is not a key, so changing it alone does not reset the lists.
            LaunchedEffect(uiState.categories, uiState.gridCategories) {
                if (!scrollToTop) return@LaunchedEffect
                listState.scrollToItem(0)
                tabsState.scrollToItem(0)
                // Called after both lists are back at item 0, so the caller can clear its
                // scroll-to-top request.
                onTopScroll()
            }

            Column(modifier = Modifier.fillMaxSize()) {
                // The strip appears only when categories exist and the promotions list is at its
                // top; in the grid branch the flag is never set to true by these effects.
                AnimatedVisibility(visible = !uiState.availableCategories.isNullOrEmpty() && scrollPageFlag) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        CategoriesList(
                            Modifier.padding(top = 16.dp),
                            uiState.availableCategories ?: emptyList(),
                            { searchText = it; searchTapCount++ }
                        )
                        Divider(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            thickness = 1.dp,
                            color = KVDividerColor
                        )
                    }
                }

                val freeShippingBanner = remember {
                    // Read once per composition lifetime; a missing or non-string value becomes an
                    // empty string.
                    KVApp.getRemoteConfig(context, ConfigKey2.TaxonomyFreeShippingBanner) as? String ?: ""
                }
                // The heading shows only when the passed topText equals the configured banner and
                // the state has its own topText; with no config and the default null topText, ""
                // is not equal to null, so nothing shows.
                if (freeShippingBanner == topText && uiState.topText != null) {
                    Text(
                        text = uiState.topText,
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        style = TextStyle(
                            color = KVTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = KVFontFamily,
                            lineHeight = 20.sp
                        )
                    )
                }

                // The promotions list wins whenever categories is non-null, even if gridCategories
                // is also filled.
                if (uiState.categories != null) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState
                    ) {
                        // A null inner categories list renders no promotion rows but still shows
                        // the footer and bottom spacer.
                        items(uiState.categories.categories ?: emptyList()) { category ->
                            CategoryPromotionsComposable(
                                Modifier
                                    .padding(top = 16.dp)
                                    .fillMaxWidth(),
                                category.category,
                                onTileClick,
                                { title, uid -> onCategoryButtonClick(uiState.categories.code.orEmpty(), title, uid) },
                                { text ->
                                    onTooltip(
                                        TooltipModel(
                                            title = context.getString(2131952355),
                                            text = text,
                                            iconRes = 2131165469,
                                            iconSize = 56.dp,
                                            buttonText = context.getString(2131951823),
                                            alignment = Alignment.Start
                                        )
                                    )
                                }
                            )
                        }
                        // The footer item is added only when bottomText is present.
                        uiState.bottomText?.let { footerText ->
                            item {
                                KVTextHtml(
                                    text = footerText,
                                    maxLines = 2,
                                    modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp),
                                    style = TextStyle(
                                        color = KVTextColor,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = KVFontFamily,
                                        lineHeight = 20.sp
                                    )
                                )
                            }
                        }
                        // Trailing space so the last row does not sit flush against the bottom
                        // edge.
                        item {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                } else if (!uiState.gridCategories.isNullOrEmpty()) {
                    // The grid shows only when there is no categories object and the grid list has
                    // at least one tile.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = tabsState,
                        contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp)
                    ) {
                        // Tiles are laid out in rows of two
                        val rows = uiState.gridCategories.chunked(2)
                        // For example 5 tiles become rows of 2, 2 and 1.
                        items(rows) { rowTiles ->
                            Row(modifier = Modifier.fillMaxWidth()) {
                                // Each tile takes weight 1f, so two tiles split the row evenly.
                                rowTiles.forEachIndexed { index, tile ->
                                    Column(
                                        modifier = Modifier
                                            .weight(1f)
                                            .bottomBorder(1.dp, Color(0xFFDBDBDB))
                                            .sideBorder(1.dp, Color(0xFFDBDBDB)),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Row(modifier = Modifier.fillMaxWidth()) {
                                            CarouselItemComponent(
                                                modifier = Modifier,
                                                title = tile.title,
                                                itemId = tile.localizedUrlLink,
                                                badgeText = tile.availabilityText,
                                                reserveBadgeSpace = rowTiles.any { !it.availabilityText.isNullOrEmpty() },
                                                buttonText = stringResource(2131951878),
                                                imageUrl = resolveImageUrl(tile.image?.url),
                                                onClick = { url -> onTileClick(tile.storeOnly ?: false, url) }
                                            )
                                        }
                                    }
                                    // Keeps a lone last tile at half width
                                    if (index == rowTiles.size - 1 && index % 2 == 0) {
                                        // Only a row's last tile at an even index gets the filler,
                                        // which happens only for a single-tile row; in the 5-tile
                                        // example the last row's tile at index 0 gets a matching
                                        // weight and stays half width.
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                }
                            }
                        }
                        // This item is always added, but it draws nothing when bottomText is null.
                        item {
                            uiState.bottomText?.let { footerText ->
                                KVTextHtml(
                                    text = footerText,
                                    maxLines = 2,
                                    modifier = Modifier
                                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                        .fillMaxWidth(),
                                    style = TextStyle(
                                        color = KVTextColor,
                                        fontSize = 21.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = KVFontFamily,
                                        lineHeight = 24.sp
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Loading indicator
            if (uiState.isLoading) {
                // Drawn after the content in the same Box, so the half-transparent black layer
                // covers the whole screen while loading.
                KVLoading(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f)),
                    size = 40.dp
                )
            }
        }
    }
}
