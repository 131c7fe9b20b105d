/*
 * Holds an order and renders its opening days through StoreOpenInfo, full width with 16dp top
 * padding.
 */
package ui.cart.order

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.animation.AnimatedVisibilityScope
import ui.order.OrderDetailUiModel

internal class AnimatedPickupContent(private val order: OrderDetailUiModel) {

    /**
     * As a member extension, it needs both this instance and an AnimatedVisibilityScope receiver
     * in scope to be called.
     */
    @Composable
    fun AnimatedVisibilityScope.render() {
        StoreOpenInfo(
            Modifier.padding(
                top = 16.dp
            ).fillMaxWidth(),
            order.openingDays
        )
    }
}
