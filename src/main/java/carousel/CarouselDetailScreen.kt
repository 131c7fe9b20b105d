/*
 * Renders a detail screen for the carousel component held in UIState, inside a Scaffold whose top
 * bar forwards back presses to onBackNavigation. While isLoadingState is true, a grey full-screen
 * spinner is shown. Once it turns false, the content is animated in. The component's
 * gandalfBehaviour value picks the layout: GRID_DETAIL and DEFAULT give a two-column grid of
 * banners with dividers, and any other value gives a single column of bordered banner cards,
 * followed by an optional folders section. Every item click is passed to onBannerClick with the
 * string that the item component reports.
 */
package carousel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.account.ui.CarouselItemComponent
import app.account.ui.OffersContainer
import app.account.ui.imageUrl
import app.ext.toColor
import app.ui.account.LayoutStyle
import app.ui.popup.noRippleClickable
import topbar.TopBar
import ui.theme.ColorPalette

/**
 * The screen holds no state of its own. It recomposes from uiState alone, so any change to
 * loading, component or folders must come from the caller producing a new UIState.
 */
@Composable
fun CarouselDetailScreen(
    modifier: Modifier = Modifier,
    uiState: UIState,
    onBackNavigation: () -> Unit,
    onBannerClick: (String) -> Unit = {},
) {
    // The Scaffold padding given to content is applied to the grid as contentPadding and to the
    // list piecewise. This keeps the first rows clear of the top bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopBar(false, true, {}, onBackNavigation)
        },
        content = { padding ->
            Box(modifier = Modifier.fillMaxSize()) {
                // The loader and both content branches read the same isLoadingState flag with
                // opposite values. Only one is visible at a time, although the enter and exit
                // animations can briefly overlap.
                AnimatedVisibility(visible = uiState.isLoadingState) {
                    Box(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .background(Color.LightGray)
                                .align(Alignment.Center),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
                // When component is null, nothing but the loading overlay can ever appear, even
                // after loading ends.
                uiState.component?.let { component ->
                    when (component.gandalfBehaviour) {
                        // Matching is by the string value of LayoutStyle, not the enum itself. A
                        // value that matches neither GRID_DETAIL nor DEFAULT falls through to the
                        // single-column branch.
                        LayoutStyle.GRID_DETAIL.value,
                        LayoutStyle.DEFAULT.value,
                        -> {
                            AnimatedVisibility(visible = !uiState.isLoadingState) {
                                // Each row of the fixed two-column grid holds two banners. Even
                                // indexes go on the left and odd indexes on the right.
                                LazyVerticalGrid(
                                    columns = GridCells.Fixed(2),
                                    modifier = modifier,
                                    contentPadding = padding,
                                ) {
                                    // A span of 2 makes the header take a whole row, so the
                                    // banners start at index 0 in the left column.
                                    item(span = { GridItemSpan(2) }) {
                                        OffersContainer(
                                            modifier = modifier,
                                            title = component.title,
                                            titleAccessibility = component.name,
                                            false,
                                        )
                                    }
                                    // If gandalfBanners is null, the grid shows only the header
                                    // row.
                                    component.gandalfBanners?.let { elements ->
                                        itemsIndexed(elements) { index, element ->
                                            ConstraintLayout {
                                                // Both references are created for every item, but
                                                // the divider reference is only bound to a
                                                // composable on left-column items. On right-column
                                                // items, nothing is laid out against it.
                                                val (content, divider) = createRefs()
                                                Column(
                                                    modifier =
                                                        Modifier.constrainAs(content) {
                                                            top.linkTo(parent.top)
                                                            start.linkTo(parent.start)
                                                            // The content is bounded at divider.start for
                                                            // left-column items, and at parent.end for
                                                            // right-column items, where no divider is composed.
                                                            if ((index + 1) % 2 != 0) {
                                                                end.linkTo(divider.start)
                                                            } else {
                                                                end.linkTo(parent.end)
                                                            }
                                                        },
                                                    horizontalAlignment = Alignment.CenterHorizontally,
                                                ) {
                                                    // The click lambda forwards whatever string
                                                    // CarouselItemComponent passes, unchanged, to the
                                                    // caller.
                                                    CarouselItemComponent(
                                                        modifier = Modifier,
                                                        title = element.headline,
                                                        image = imageUrl(element.media?.url),
                                                        cta = element.button?.buttonText,
                                                        redirectDeeplink = element.urlLink,
                                                        showImage = true,
                                                        onClick = { onBannerClick(it) },
                                                    )
                                                    // The horizontal divider appears only while index +
                                                    // 1 is less than size − 1. For example, with four
                                                    // banners only indexes 0 and 1 get one (1 < 3, 2 <
                                                    // 3), while index 2 gives 3 < 3 and index 3 gives 4
                                                    // < 3, both false.
                                                    if (index + 1 < elements.size - 1) {
                                                        Divider()
                                                    }
                                                }
                                                // Vertical separator on the right of left-column items
                                                if ((index + 1) % 2 != 0) {
                                                    // Linking top and bottom to the parent and using
                                                    // fillToConstraints stretches the 1dp line to the
                                                    // height of the item's constraint box. The line is
                                                    // pinned to the item's right edge, which is where
                                                    // left-column content ends.
                                                    Divider(
                                                        Modifier
                                                            .constrainAs(divider) {
                                                                top.linkTo(parent.top)
                                                                bottom.linkTo(parent.bottom)
                                                                end.linkTo(parent.end)
                                                                height = Dimension.fillToConstraints
                                                            }
                                                            .fillMaxHeight()
                                                            .width(1.dp),
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        else -> {
                            // This branch is used for every layout value other than the two grid
                            // styles.
                            AnimatedVisibility(visible = !uiState.isLoadingState) {
                                // Start and end insets are resolved through LocalLayoutDirection,
                                // so they map correctly in right-to-left layouts. The top gets an
                                // extra 16dp over the Scaffold inset. The bottom uses a fixed 16dp
                                // instead of the Scaffold's bottom padding.
                                LazyColumn(
                                    contentPadding =
                                        PaddingValues(
                                            start = padding.calculateStartPadding(LocalLayoutDirection.current),
                                            top = padding.calculateTopPadding() + 16.dp,
                                            end = padding.calculateEndPadding(LocalLayoutDirection.current),
                                            bottom = 16.dp,
                                        ),
                                ) {
                                    // The component title header is the first list item. It is
                                    // shown even when there are no banners or folders.
                                    item {
                                        OffersContainer(
                                            modifier = modifier,
                                            title = component.title,
                                            titleAccessibility = component.name,
                                            false,
                                        )
                                    }
                                    // Banner cards are listed in order. When gandalfBanners is
                                    // null, this section is skipped entirely.
                                    component.gandalfBanners?.let { elements ->
                                        items(elements) { element ->
                                            CarouselItemComponent(
                                                modifier =
                                                    Modifier
                                                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                                        .background(ColorPalette.cardBackground(), RoundedCornerShape(8.dp))
                                                        .fillMaxWidth()
                                                        .border(
                                                            BorderStroke(1.dp, ColorPalette.borderColor()),
                                                            RoundedCornerShape(8.dp),
                                                        )
                                                        .noRippleClickable {}
                                                        .clip(RoundedCornerShape(8.dp)),
                                                title = element.headline,
                                                content = element.content,
                                                image = imageUrl(element.media?.url),
                                                cta = element.button?.buttonText,
                                                redirectDeeplink = element.urlLink,
                                                showImage = true,
                                                onClick = { onBannerClick(it) },
                                            )
                                        }
                                    }

                                    // The folders section is appended after the banners and only
                                    // when uiState.folders is non-null. An empty list still adds
                                    // the header with nothing under it.
                                    uiState.folders?.let { elements ->
                                        item {
                                            // The folder header takes its title from a string
                                            // resource and passes an empty string as the
                                            // accessibility title.
                                            OffersContainer(
                                                modifier = modifier,
                                                title = stringResource(2131952291),
                                                titleAccessibility = "",
                                                false,
                                            )
                                        }
                                        // Folder cards differ from banner cards: there is no
                                        // border, and the background comes from the element's own
                                        // backgroundColor through toColor. When that color is
                                        // null, the theme card background is used instead. The
                                        // call-to-action text is the same resource string for
                                        // every folder, and the deeplink is localizedURLLink
                                        // converted to a string, staying null when it is absent.
                                        items(elements) { element ->
                                            CarouselItemComponent(
                                                modifier =
                                                    Modifier
                                                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                                        .background(
                                                            element.backgroundColor?.toColor() ?: ColorPalette.cardBackground(),
                                                            RoundedCornerShape(8.dp),
                                                        )
                                                        .fillMaxWidth()
                                                        .noRippleClickable {}
                                                        .clip(RoundedCornerShape(8.dp)),
                                                title = element.headline,
                                                content = "${element.content}",
                                                image = imageUrl(element.media?.url),
                                                cta = stringResource(2131952705),
                                                redirectDeeplink = element.localizedURLLink?.toString(),
                                                showImage = true,
                                                onClick = { onBannerClick(it) },
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        },
    )
}
