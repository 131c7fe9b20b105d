/*
 * Draws a titled grid of promo shortcut links, two per row, and reports promotion tracking for
 * each one. PromoShortcutComposable reads the component's icon links and, for each link, picks a
 * URL, keeps a flag that the checkable modifier sets and hands that flag to VisibleEffect, which
 * sends an impression. A tap sends a click event first and then passes the URL to onClick.
 * PromoShortcutItem only draws the icon and label row and forwards the tap.
 */
package ui.gandalf.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.trackVisibility as checkable
import app.ui.popup.noRippleClickable as clickableWithoutRipple
import app.tracking.PromotionTracking
import app.ui.common.asyncImage as TransitionImage
import com.gartetra.aswgandalf.model.GandalfQuickLinksComponent
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.onSurface as OnSurfaceColor

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PromoShortcutComposable(
    modifier: Modifier = Modifier,
    component: GandalfQuickLinksComponent,
    name: String = "promo_shortcut",
    onClick: (String) -> Unit,
) {
    // If the link list is null or empty, the function returns before drawing anything, so the
    // title does not show either.
    val item = component.gandalfIconLinkComponents?.takeIf { it.isNotEmpty() } ?: return
    // The title fills the full width, so it takes a row of its own and the links wrap below it.
    // For example, three links give a title row, then a row of two, then a row of one.
    FlowRow(
        modifier = modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        maxItemsInEachRow = 2
    ) {
        TitleText(
            modifier = Modifier.fillMaxWidth(),
            title = component.title,
            titleColor = OnSurfaceColor,
        )
        item.forEachIndexed { index, link ->
            val urlLink = link.localizedUrl ?: link.urlLink
            // Each link gets its own flag, and remember keeps it by the link's position in the
            // loop.
            var flag by remember {
                mutableStateOf(false)
            }
            VisibleEffect(flag) {
                // The impression and click events build the same id, name and creative from the
                // same link. zeroIndex is the link's place in the list, starting at zero, and name
                // is used as the slot prefix.
                val promotionId = PromotionTracking.buildPromotionId(urlLink)
                val promotionName = link.name ?: component.name
                val imageId = PromotionTracking.extractImageId(link.icon?.image)
                PromotionTracking.sendPromotionImpression(
                    promotionId = promotionId,
                    promotionName = promotionName,
                    zeroIndex = index,
                    creativeSlotPrefix = name,
                    creativeName = imageId
                )
            }
            PromoShortcutItem(
                imageUrl = link.icon?.image?.url.orEmpty(),
                label = link.linkName.orEmpty(),
                modifier = Modifier
                    .weight(.5f)
                    .checkable(50) {
                        // The checkable callback writes its Boolean into the flag, and
                        // VisibleEffect is keyed on that flag.
                        flag = it
                    }
            ) {
                // When the link has no URL at all, a tap sends no click event and does not call
                // onClick.
                if (urlLink != null) {
                    val promotionId = PromotionTracking.buildPromotionId(urlLink)
                    val promotionName = link.name ?: component.name
                    val imageId = PromotionTracking.extractImageId(link.icon?.image)
                    PromotionTracking.sendPromotionClick(
                        promotionId = promotionId,
                        promotionName = promotionName,
                        zeroIndex = index,
                        creativeSlotPrefix = name,
                        creativeName = imageId
                    )
                    onClick(urlLink)
                }
            }
        }
    }
}

/**
 * Lays out one tappable row holding a 48dp icon and a bold label.
 */
@Composable
private fun PromoShortcutItem(
    imageUrl: String,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .clickableWithoutRipple(onClick),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image is cropped to a square with rounded corners. When the link has no icon, the
        // image gets an empty URL.
        TransitionImage(
            url = imageUrl,
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        Text(
            text = label,
            style = TextStyle(
                color = OnSurfaceColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
                lineHeight = 20.sp,
            )
        )
    }
}
