package app.account.ui

import V0.q0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.J_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.account.AccountBannerCarouselComponent
import app.tracking.ViewSelectMode
import b2.h_2
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent
import ui.theme.ColorPalette
import z0.c_2

/**
 * Renders one points banner and wires its visibility tracking and click tracking.
 */
internal class PointsItemContent(
    private val items: q0_2<List<GandalfImageTextBannerComponent>>,
    private val account: AccountBannerCarouselComponent,
    private val showPoints: Boolean,
    private val pointsSpent: Int?,
    private val highlight: Boolean,
    private val selectable: Boolean,
    private val onPromotion: (String, String, Int?, String, String, ViewSelectMode) -> Unit,
    private val onSelect: (String) -> Unit,
) : @Composable (c_2, Int) -> Unit {
    @Composable
    override fun invoke(item: c_2, index: Int) {
        // Reads by index, so the index must still be valid for the current list value.
        val component = items.value[index]
        // Blank links become null; this is recomputed only when account changes, not when the
        // component does.
        val link = remember(account) {
            component.urlLink?.takeIf { it.isNotBlank() }
        }

        CarouselItemComponent(
            modifier = app.compose.support.trackVisibility(
                t0.e_2.e(
                    J_2.w(
                        Modifier.background(
                            ColorPalette.cardBackground(),
                            F0.g_2.c(h_2.m(8f)),
                        ),
                        h_2.m(160f),
                    ),
                    t0.h_2.a(h_2.m(1f), ColorPalette.cardBorder()),
                    F0.g_2.c(h_2.m(8f)),
                ),
                interval = 99,
                onViewed = BannerClickHandler(account, onPromotion, link, component, index),
            ),
            headlineText = component.headline,
            imageUrl = resolveImageUrl(component.media?.url),
            textTertiary = if (showPoints) {
                // Remaining points are content minus pointsSpent; non-numeric content counts as 0,
                // so "500" with 120 spent shows 380.
                J1.h_2.c(
                    2131952548,
                    ((component.content?.toIntOrNull() ?: 0).minus(pointsSpent ?: 0)).toString(),
                )
            } else {
                ""
            },
            additionalText = component.urlLink,
            pointsCost = pointsSpent,
            showCost = showPoints,
            isStatic = selectable,
            isPoints = true,
            showCard = highlight && index % 2 == 0,
            cardOdd = highlight && index % 2 != 0,
            clickAction = ItemSelectHandler(onSelect, onPromotion, link, component, account, index),
        )
    }
}
