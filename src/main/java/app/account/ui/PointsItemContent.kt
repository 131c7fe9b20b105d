/*
 * Renders one card of a points carousel in a lazy list. It takes the banner at the given index
 * from observed state and builds a bordered, rounded 160 dp card. Visibility tracking is wired to
 * BannerClickHandler and clicks to ItemSelectHandler, and both report promotion events through
 * onPromotion. Point figures appear only when showPoints is set.
 */
package app.account.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.account.AccountBannerCarouselComponent
import app.compose.support.trackVisibility
import app.tracking.ViewSelectMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent
import nl.brisavio.customer.app.core.DeepLinkRouter.Companion.resolveImageUrl
import ui.theme.ColorPalette

internal class PointsItemContent(
    private val items: State<List<GandalfImageTextBannerComponent>>,
    private val account: AccountBannerCarouselComponent,
    private val showPoints: Boolean,
    private val pointsSpent: Int?,
    private val highlight: Boolean,
    private val selectable: Boolean,
    private val onPromotion: (String, String, Int?, String, String, ViewSelectMode) -> Unit,
    private val onSelect: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        // The index must lie within items.value, and PointsRowBuilder sets the item count from the
        // same list; reading value here makes the card recompose when the list changes.
        val component = items.value[index]
        // Blank links become null; this is recomputed when account or component changes.
        val link = remember(account, component) {
            // The handlers get this filtered link, while itemId below still receives the
            // unfiltered urlLink.
            component.urlLink?.takeIf { it.isNotBlank() }
        }

        // With highlight set, even indices get showTop and odd ones showBottom, so markers
        // alternate along the row; isHighlighted is true for every card.
        CarouselItemComponent(
            modifier = Modifier.background(
                ColorPalette.cardBackground(),
                RoundedCornerShape(Dp(8f)),
            ).width(Dp(160f)).border(
                BorderStroke(Dp(1f), ColorPalette.cardBorder()),
                RoundedCornerShape(Dp(8f)),
            ).trackVisibility(
                99,
                onVisibilityChanged = BannerClickHandler(account, onPromotion, link, component, index),
            ),
            title = component.headline,
            imageUrl = resolveImageUrl(component.media?.url),
            subtitle = if (showPoints) {
                // The subtitle shows content parsed as an integer minus pointsSpent: content "500"
                // with pointsSpent 120 gives "380". Non-numeric or null content counts as 0, so
                // the same case then gives "-120".
                stringResource(
                    2131952548,
                    ((component.content?.toIntOrNull() ?: 0).minus(pointsSpent ?: 0)).toString(),
                )
            } else {
                ""
            },
            itemId = component.urlLink,
            quantity = pointsSpent,
            showButton = showPoints,
            isSelected = selectable,
            isHighlighted = true,
            showTop = highlight && index % 2 == 0,
            showBottom = highlight && index % 2 != 0,
            onClick = ItemSelectHandler(onSelect, onPromotion, link, component, account, index),
        )
    }
}
