/*
 * Fills a lazy list with one PointsItemContent per banner, passing every display flag and callback
 * along unchanged.
 */
package app.account.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.account.AccountBannerCarouselComponent
import app.tracking.ViewSelectMode
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent

private class PointsRowBuilder(
    private val items: State<List<GandalfImageTextBannerComponent>>,
    private val account: AccountBannerCarouselComponent,
    private val showPoints: Boolean,
    private val pointsSpent: Int?,
    private val highlight: Boolean,
    private val selectable: Boolean,
    private val onPromotion: (String, String, Int?, String, String, ViewSelectMode) -> Unit,
    private val onSelect: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazy: LazyListScope) {
        // The count is read from items.value when the list content is built, and each item's index
        // later fetches its banner from the same state.
        lazy.items(
            count = items.value.size,
            itemContent = PointsItemContent(items, account, showPoints, pointsSpent, highlight, selectable, onPromotion, onSelect),
        )
    }
}
