/*
 * Shows the first banner of an account promo component as an AccountPromo card with 8dp start
 * padding, 16dp top padding and a minimum height of 140dp. Taps send the banner link to
 * onUrlClick, and dismissal sends the component uid to onUidClick.
 */
package app.account.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.account.AccountPromoComponent
import app.ui.account.PointsBannerType
import com.gartetra.aswgandalf.model.GandalfComponent

internal class ImageTextBannerItem(
    private val component: GandalfComponent,
    private val onUrlClick: (String) -> Unit,
    private val onUidClick: (String) -> Unit,
) {

    /**
     * The cast inside remember throws unless the component is an AccountPromoComponent.
     */
    @Composable
    internal fun Content(item: LazyItemScope) {
        // Remembered per component, so a later component for the same slot shows its own banner.
        val promo = remember(component) { (component as AccountPromoComponent).gandalfBanners?.firstOrNull() }
        val modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 16.dp)
            .heightIn(min = 140.dp)
        // With a null or empty banner list, every text and the image URL are empty, and a tap
        // still calls onUrlClick with an empty string. The close control shows only when the
        // layout equals the DISMISSIBLE value, and dismissing does nothing when the uid is null.
        AccountPromo(
            modifier = modifier,
            title = promo?.headline ?: "",
            subtitle = promo?.content ?: "",
            text = promo?.button?.buttonText ?: "",
            imageUrl = promo?.responsiveMedia?.mobile?.url ?: "",
            showClose = component.layout == PointsBannerType.DISMISSIBLE.value,
            onClick = { onUrlClick(promo?.urlLink ?: "") },
            onDismiss = { component.uid?.let(onUidClick) },
        )
    }
}
