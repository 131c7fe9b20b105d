package app.account.ui

import V0.q0_2
import app.account.AccountBannerCarouselComponent
import app.tracking.ViewSelectMode
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent
import z0.x_2

/**
 * Fills a lazy list with one item per banner component, all sharing the same points and callback
 * settings.
 */
private class PointsRowBuilder(
    private val items: q0_2<List<GandalfImageTextBannerComponent>>,
    private val account: AccountBannerCarouselComponent,
    private val showPoints: Boolean,
    private val pointsSpent: Int?,
    private val highlight: Boolean,
    private val selectable: Boolean,
    private val onPromotion: (String, String, Int?, String, String, ViewSelectMode) -> Unit,
    private val onSelect: (String) -> Unit,
) : (x_2) -> Unit {
    override fun invoke(lazy: x_2) {
        lazy.b(
            count = items.value.size,
            itemContent = d1.c_2.c(
                1072879159,
                true,
                PointsItemContent(items, account, showPoints, pointsSpent, highlight, selectable, onPromotion, onSelect),
            ),
        )
    }
}
