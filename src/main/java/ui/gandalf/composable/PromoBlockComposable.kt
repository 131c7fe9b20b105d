/*
 * Stacks promo banners in a centered column and optionally adds a button that asks for more
 * promotions. Each banner gets its list index as its tracking position and shares the same slot
 * prefix and open callback. The button appears only when seeMore is true and calls onMoreBanners
 * when tapped.
 */
package ui.gandalf.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.kvButton
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun promoBlock(
    banners: List<GandalfPromoBannerComponent>,
    seeMore: Boolean,
    creativeSlotPrefix: String,
    onOpenBanner: (String) -> Unit,
    onMoreBanners: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // pos is zero-based, so the first banner is tracked at position 0; no modifier is passed,
        // so each banner uses the default Modifier.
        banners.forEachIndexed { pos, item ->
            promoBanner(
                component = item,
                adapterPosition = pos,
                onClick = onOpenBanner,
                creativeSlotPrefix = creativeSlotPrefix,
            )
        }
        // The button is placed after all the banners, and it still shows when banners is empty if
        // seeMore is true.
        if (seeMore) {
            kvButton(
                text = stringResource(R.string.button_see_more_promotions),
                textStyle = TextStyle(
                    color = ColorPalette.textSecondary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.defaultIcons,
                    lineHeight = 20.sp,
                ),
                modifier = Modifier.padding(start = 16.dp),
                backgroundColor = ColorPalette.accent(),
                contentColor = ColorPalette.accentDark(),
                icon = painterResource(R.drawable.ic_chevron_right),
                iconTint = ColorPalette.onAccent(),
                height = 36.dp,
                iconSpacing = 16.dp,
                onClick = onMoreBanners,
            )
        }
    }
}
