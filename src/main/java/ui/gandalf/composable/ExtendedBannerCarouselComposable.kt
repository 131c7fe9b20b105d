/*
 * Renders a carousel of promo banners from a Gandalf component. The carousel can show an optional
 * header, a horizontal pager with one card per promo banner, an optional call-to-action button,
 * and a page indicator when there are two or more pages. ExtendedBannerCarouselComposable filters
 * the banners, owns the pager state and coroutine scope, and passes each banner to
 * ExtendedBannerComposable, which draws the headline and image and reports taps. Each time the
 * indicator reports its animation finished, the pager moves to the next page, wrapping from the
 * last page to the first. Clicks are passed up through onClickUrl and onComponentButtonClick
 * rather than handled here.
 */
package ui.gandalf.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R as AppR
import app.compose.support.colorFromName
import app.compose.support.singleClickable as debounceClickable
import app.ui.common.ImageBannerAnimatedIndicator
import app.ui.common.asyncImage
import app.ui.common.kvButton
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfExtendedBannerCarouselComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import kotlinx.coroutines.launch
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun ExtendedBannerCarouselComposable(
    modifier: Modifier = Modifier,
    component: GandalfExtendedBannerCarouselComponent,
    onClickUrl: (String) -> Unit,
    onComponentButtonClick: (GandalfComponent) -> Unit,
) {
    // Only GandalfPromoBannerComponent entries are kept, and a null list becomes empty. For
    // example, three entries with one of another type yield two pages. The pager indexes this list
    // directly by page, so the page count must come from the same list.
    val banners = component.gandalfBanners?.filterIsInstance<GandalfPromoBannerComponent>() ?: emptyList()
    // The count lambda reads banners.size, so an empty list gives a pager with no pages and,
    // further down, no indicator.
    val pagerState = rememberPagerState(initialPage = 0) { banners.size }

    // animateScrollToPage is a suspend function, so the indicator's plain callback needs this
    // composition-bound scope to launch it.
    val scope = rememberCoroutineScope()

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row is drawn only when the component has a non-null header.
        component.header?.let {
            val headerTextStyle: TextStyle = TextStyle(
                color = ColorPalette.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp,
            )
            Text(
                text = it,
                modifier = Modifier.padding(start = 16.dp),
                style = headerTextStyle
            )
        }

        // With PageSize.Fill and 16dp content padding, each page is the pager width minus that
        // padding, with 8dp between pages.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(16.dp),
            pageSize = PageSize.Fill,
            pageSpacing = 8.dp,
            // Swipes never skip past the adjacent page
            flingBehavior = PagerDefaults.flingBehavior(
                state = pagerState,
                pagerSnapDistance = PagerSnapDistance.atMost(0)
            )
        ) { page ->
            val banner = banners[page]
            // A missing urlLink is sent up as an empty string, so onClickUrl gets a String on
            // every tap and the caller must handle the empty case.
            ExtendedBannerComposable(
                modifier = Modifier.fillMaxWidth(),
                banner = banner,
                onClickUrl = { onClickUrl(banner.urlLink ?: "") }
            )
        }

        component.button?.buttonText?.let {
            // A null or empty text hides the button, but whitespace such as " " is not empty and
            // still draws it.
            if (it.isNotEmpty()) {
                val textStyle: TextStyle = TextStyle(
                    color = ColorPalette.textColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp
                )

                // The click passes the whole carousel component, not the banner on screen.
                kvButton(
                    text = it,
                    textStyle = textStyle,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp)
                        .height(48.dp),
                    containerColor = ColorPalette.buttonColor,
                    iconColor = Color.Black,
                    icon = painterResource(AppR.drawable.ic_arrow_right),
                    onClick = { onComponentButtonClick(component) }
                )
            }
        }

        // With one page or none, there is neither an indicator nor auto-advance.
        if (pagerState.pageCount > 1) {
            ImageBannerAnimatedIndicator(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp),
                pagerState = pagerState,
                onAnimationFinished = {
                    scope.launch {
                        // Wrap-around example: with three banners, page 2 equals 3 - 1 and scrolls
                        // back to 0, while page 0 goes to 1. banners.size matches pageCount
                        // because the count lambda uses it.
                        if (pagerState.currentPage == banners.size - 1) {
                            pagerState.animateScrollToPage(0)
                        } else {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    }
                }
            )
        }
    }
}

/**
 * Draws one banner card. The background comes from the banner's color name, or is transparent when
 * that is null, and the whole card is clickable through the debounced modifier.
 */
@Composable
fun ExtendedBannerComposable(
    modifier: Modifier = Modifier,
    banner: GandalfPromoBannerComponent,
    onClickUrl: () -> Unit,
) {
    // The click modifier sits on the outer Box, so taps on the headline, the image or the padding
    // all reach onClickUrl.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                banner.backgroundColor?.let { colorFromName(it) } ?: Color.Transparent
            )
            .debounceClickable {
                onClickUrl()
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The text column and the image each have weight 1f, so they split the padded row
            // width equally.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                banner.headline?.let {
                    // A null headerColor falls back to the theme text color. FontWeight(800) gives
                    // a heavier weight than the Bold used elsewhere in this file.
                    val headerTextStyle = TextStyle(
                        color = banner.headerColor?.let { colorFromName(it) } ?: ColorPalette.textColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight(800),
                        fontFamily = IconSets.primaryIcons,
                    )
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        style = headerTextStyle,
                    )
                }
            }

            // A null media or url is passed through as a null url. ContentScale.FillHeight scales
            // the image to the fixed 104dp height, and its width follows the image's aspect ratio
            // within the weighted slot.
            asyncImage(
                url = banner.media?.url,
                modifier = Modifier
                    .height(104.dp)
                    .weight(1f),
                contentScale = ContentScale.FillHeight
            )
        }
    }
}
