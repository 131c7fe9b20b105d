/*
 * Shows the offline product-list screen: quick links to previous orders and the wishlist at the
 * top, followed by the offline-mode content. Both callbacks pass straight through to
 * QuickLinksContainer, where the orders callback is named onOpenPurchasedProducts.
 */
package app.ui.plp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.QuickLinksContainer
import app.ui.offline.OfflineModeComposable as offlineMode

@Composable
fun OfflinePlpScreen(
    modifier: Modifier = Modifier,
    onOpenPreviousOrders: () -> Unit,
    onOpenWishlist: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The caller's modifier applies only to the outer Column; the children use fresh modifiers
        // with fixed padding.
        QuickLinksContainer(
            modifier = Modifier.padding(vertical = 16.dp),
            onOpenPurchasedProducts = onOpenPreviousOrders,
            onOpenWishlist = onOpenWishlist
        )
        offlineMode(
            modifier = Modifier.padding(top = 32.dp),
        )
    }
}
