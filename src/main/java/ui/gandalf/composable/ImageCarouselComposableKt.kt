/*
 * Renders a horizontally paged carousel of promotional banners and reports their views and clicks
 * through PromotionTracking. ImageCarouselComposable takes the banners from the carousel
 * component, builds a pager with one ImageBannerComposable per page, and chooses each banner's
 * link. An animated indicator advances the pager when its animation finishes and wraps from the
 * last page back to the first. The shared pageFlag records that wrap, so views are not reported
 * for pages other than the first while the pager scrolls back.
 */
package ui.gandalf.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.aswgandalf.model.GandalfImageCarouselComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.DeepLinkRouter
import org.jsoup.Jsoup
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.tracking.PromotionTracking
import app.compose.support.colorFromName
import app.compose.support.Dimension2 as VisibilityDimension
import app.compose.support.visibilityTracker as onVisibilityChanged
import app.compose.support.withClick
import app.ui.common.asyncImage as AsyncImage
import app.ui.common.ImageBannerAnimatedIndicator
import app.ui.common.kvButton

/**
 * Draws one banner: an optional cropped background image, then a column with the media image,
 * headline, body text and a button or spacer. A click anywhere on the box, or on the button, calls
 * onClick.
 */
@Composable
private fun ImageBannerComposable(
    modifier: Modifier = Modifier,
    promoBanner: GandalfPromoBannerComponent,
    onClick: () -> Unit,
) {
    // When backgroundColor is null, the empty Modifier is chained in and the box stays
    // transparent.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .then(
                    promoBanner.backgroundColor?.let { colorName ->
                        Modifier.background(colorFromName(colorName))
                    } ?: Modifier,
                ).withClick { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // The background image is drawn only when its url is non-empty, so a missing or blank url
        // adds no image layer.
        if (!promoBanner.backgroundImage?.url.isNullOrEmpty()) {
            AsyncImage(
                promoBanner.backgroundImage?.url,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Drawn after the background image inside the Box, so the text and media appear on top of
        // it.
        Column(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AsyncImage(
                promoBanner.media?.url,
                Modifier
                    .fillMaxWidth()
                    .height(169.dp),
                contentScale = ContentScale.Fit,
            )
            // Jsoup.parse(...).text() removes HTML markup, so the headline is plain text cut to
            // two lines.
            promoBanner.headline?.let {
                Text(
                    text = Jsoup.parse(it).text(),
                    modifier = Modifier.padding(top = 16.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style =
                        TextStyle(
                            fontSize = 30.sp,
                            lineHeight = 36.sp,
                            fontFamily = IconSets.primary,
                            fontWeight = FontWeight(800),
                            color = promoBanner.headerColor?.let { colorFromName(it) } ?: ColorPalette.defaultTextColor,
                        ),
                )
            }
            // Body text is stripped of HTML the same way and drawn below the headline.
            promoBanner.content?.let {
                Text(
                    text = Jsoup.parse(it).text(),
                    modifier = Modifier.padding(top = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style =
                        TextStyle(
                            fontSize = 20.sp,
                            lineHeight = 26.sp,
                            fontFamily = IconSets.primary,
                            fontWeight = FontWeight(400),
                            color = promoBanner.headerColor?.let { colorFromName(it) } ?: ColorPalette.defaultTextColor,
                        ),
                )
            }
            // With a button label, the weighted spacer pushes the button down in the column.
            // Without one, the run branch adds a fixed 40dp spacer matching the button height, so
            // banners with and without a button lay out alike.
            promoBanner.button?.buttonText?.let { buttonLabel ->
                Spacer(Modifier.weight(1f))
                kvButton(
                    buttonLabel,
                    TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontFamily = IconSets.primary,
                        fontWeight = FontWeight(700),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    ),
                    modifier = Modifier.padding(top = 8.dp),
                    backgroundPainter = painterResource(2131165582),
                    height = 40.dp,
                    onClick = onClick,
                )
            } ?: run {
                Spacer(Modifier.height(40.dp))
            }
        }
    }
}

/**
 * Shows the carousel title, the pager of banners and, for more than one banner, the auto-advancing
 * indicator. onClickUrl is called only with a link that DeepLinkRouter.normalizeUrl returns as
 * non-null.
 */
@Composable
internal fun ImageCarouselComposable(
    component: GandalfImageCarouselComponent,
    creativeSlotPrefix: String,
    onClickUrl: (String) -> Unit,
) {
    // A gandalfBanners value that is null or not a List gives an empty list. Elements that are not
    // GandalfPromoBannerComponent are dropped.
    val banners = (component.gandalfBanners as? List<*>)?.filterIsInstance<GandalfPromoBannerComponent>() ?: emptyList()

    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState { banners.size }
    // True after the indicator wraps from the last page to page 0. It is reset when an animation
    // finishes on any other page.
    var pageFlag by remember { mutableStateOf(false) }

    Column(
        modifier =
            Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
    ) {
        TitleText(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            title = component.title,
            titleColor = ColorPalette.defaultTextColor,
        )
        // The pager top padding is 0dp when the title is null or blank, so no gap is left above
        // the pager.
        HorizontalPager(
            state = pagerState,
            modifier =
                Modifier
                    .padding(top = if (component.title.isNullOrBlank()) 0.dp else 16.dp)
                    .fillMaxWidth(),
            contentPadding =
                when (pagerState.currentPage) {
                    // The branches are checked in order, so a single banner (lastIndex 0) takes
                    // this branch with 0dp padding. With three banners, page 0 shows 32dp of the
                    // next page on the right, page 2 shows 32dp on the left and page 1 gets 16dp
                    // on each side.
                    0 -> PaddingValues(end = (if (banners.size > 1) 32 else 0).dp)
                    banners.lastIndex -> PaddingValues(start = 32.dp)
                    else -> PaddingValues(start = 16.dp, end = 16.dp)
                },
            pageSize = PageSize.Fill,
            pageSpacing = 8.dp,
            flingBehavior =
                PagerDefaults.flingBehavior(
                    state = pagerState,
                    pagerSnapDistance = PagerSnapDistance.atMost(0),
                ),
        ) { page ->
            var loaded by remember { mutableStateOf(false) }
            // The pager's page count is banners.size, so page is always a valid index here.
            val promo = banners[page]
            val url =
                remember(promo) {
                    // A non-blank localizedURLLink wins over urlLink. For example,
                    // localizedURLLink " " with urlLink "x" gives "x". Two blank or null links
                    // give null.
                    promo.localizedURLLink?.takeIf { it.isNotBlank() } ?: promo.urlLink?.let { if (it.isNotBlank()) it else null }
                }
            // loaded is set by the visibility tracker on the banner below, so this effect is keyed
            // to that visibility state.
            VisibleEffect(loaded) {
                // Skip impressions after the indicator wrapped the pager back to the first page
                if ((page == 0 || !pageFlag)) {
                    // Page 0 is always reported. Other pages are reported only while pageFlag is
                    // false, which skips the pages passed while scrolling back from the last page.
                    PromotionTracking.trackPromotionView(url, component, promo, page, creativeSlotPrefix)
                }
            }
            // The visibility tracker uses 50 with the WIDTH dimension and writes its result into
            // loaded.
            ImageBannerComposable(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(421.dp)
                        .onVisibilityChanged(50, VisibilityDimension.WIDTH) { loaded = it },
                promoBanner = promo,
                onClick = {
                    PromotionTracking.trackPromotionClick(url, component, promo, page, creativeSlotPrefix)
                    val navigationUrl = DeepLinkRouter.normalizeUrl(url)
                    if (navigationUrl != null) {
                        // A null normalized URL, for example when both links were blank, gives no
                        // navigation. The click is still tracked first.
                        onClickUrl(navigationUrl)
                    }
                },
            )
        }
        // With zero or one page there is nothing to advance, so no indicator is shown.
        if (pagerState.pageCount > 1) {
            ImageBannerAnimatedIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 16.dp),
                pagerState = pagerState,
                onAnimationFinished = {
                    if (pagerState.currentPage == banners.size - 1) {
                        // Set before the scroll starts, so views for the pages crossed on the way
                        // back to page 0 are skipped.
                        pageFlag = true
                        // Wraps to the first page. With three banners, an animation finishing on
                        // page 2 scrolls to page 0.
                        coroutineScope.launch { pagerState.animateScrollToPage(0) }
                    } else {
                        // Clearing the flag here turns view reporting back on for every page.
                        pageFlag = false
                        // Advances one page, for example from page 0 to page 1. The last page is
                        // handled by the branch above.
                        coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                    }
                },
            )
        }
    }
}
