/*
 * Draws one folder promotion banner and can lay a tappable loyalty points icon over its top end
 * corner. Banner taps go to onClickUrl, and taps on the icon go to onClickLoyaltyBadge.
 */
package blocks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.popup.noRippleClickable
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import nl.brisavio.customer.R
import ui.gandalf.composable.promoBanner

/** A folder promotion: its banner, with the loyalty points badge on top when [showPointsBadge]. */
@Composable
fun FolderPromotion(
    component: GandalfPromoBannerComponent?,
    showPointsBadge: Boolean,
    tagComponent: String,
    onClickUrl: (String) -> Unit,
    onClickLoyaltyBadge: () -> Unit,
) {
    // A null banner draws nothing, not even the badge.
    component ?: return
    Box {
        // The banner stands alone, so its position is 0, and tagComponent becomes its creative
        // slot prefix.
        promoBanner(component = component, adapterPosition = 0, creativeSlotPrefix = tagComponent, onClick = onClickUrl)
        if (showPointsBadge) {
            // The icon is composed after the banner in the Box, so it sits on top. Its click has
            // no ripple, and the icon has no content description.
            Icon(
                painter = painterResource(R.drawable.loyalty_card_sheet_icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .noRippleClickable { onClickLoyaltyBadge() },
            )
        }
    }
}
