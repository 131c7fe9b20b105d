/*
 * Renders a titled carousel of image-and-caption banners from a
 * GandalfColoredBannerCarouselComponent. renderComponent turns each nested component into a
 * ColoredBannerUiModel, resolves the colors and hands everything to renderBanners, which draws the
 * title above a carousel row. A colored band is painted behind the row starting part way down the
 * images, and tapping an item calls onClick with its url. circleSize sets both the item width and
 * where that band begins.
 */
package ui.gandalf.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.compose.support.clickableItem
import app.compose.support.colorFromName
import app.ui.common.asyncImage
import gandalf.GandalfColoredBannerCarouselComponent
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun renderComponent(
    modifier: Modifier = Modifier,
    component: GandalfColoredBannerCarouselComponent,
    isAutoScroll: Boolean,
    circleSize: Dp = 64.dp,
    onClick: (String) -> Unit,
) {
    // Remembered per component instance, so the mapping reruns only when a different component is
    // passed; a null nested list gives an empty carousel.
    val banners = remember(component) {
        component.gandalfNestedComponents?.map {
            // The localized link is preferred over url; if both are null the item has no url and
            // tapping it does nothing.
            ColoredBannerUiModel(
                text = it.title,
                image = it.media?.url,
                url = it.localizedURLLink ?: it.url,
            )
        } ?: listOf()
    }
    // Only the background color comes from the component: a null backgroundColor falls back to the
    // palette default, and the text color is always the default.
    renderBanners(
        modifier = modifier,
        title = component.title,
        backgroundColor = component.backgroundColor?.let { colorFromName(it) }
            ?: ColorPalette.defaultBackground(),
        textColor = ColorPalette.defaultText(),
        circleSize = circleSize,
        banners = banners,
        isAutoScroll = isAutoScroll,
        onClick = onClick,
    )
}

@Composable
fun renderBanners(
    modifier: Modifier = Modifier,
    title: String?,
    backgroundColor: Color,
    textColor: Color,
    circleSize: Dp,
    banners: List<ColoredBannerUiModel>,
    isAutoScroll: Boolean,
    onClick: (String) -> Unit,
) {
    Column {
        TitleText(
            title = title,
            titleColor = ColorPalette.titleColor(),
        )
        // drawRect gets no size, so it fills from the offset to the bottom-right of the row; with
        // the default 64.dp circle the band starts 48.dp down. The item lambda's modifier
        // parameter shadows the outer one.
        KVCarouselRow(
            items = banners,
            modifier = modifier.drawBehind {
                // Background starts at three quarters of the image height
                drawRect(
                    color = backgroundColor,
                    topLeft = Offset(0f, circleSize.times(0.75f).toPx())
                )
            },
            autoScroll = isAutoScroll,
            itemWidth = circleSize
        ) { modifier, _, item ->
            Column(
                modifier = modifier
                    .clickableItem { item.url?.let(onClick) },
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The width matches the itemWidth given to the carousel, and Crop fills it by
                // cutting off overflow.
                asyncImage(
                    model = item.image,
                    modifier = Modifier.width(circleSize),
                    contentScale = ContentScale.Crop,
                )
                // A null title shows as empty text, and longer captions are cut to two lines with
                // an ellipsis.
                Text(
                    text = item.text ?: "",
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.defaultIcons,
                        letterSpacing = 0.32.em,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
