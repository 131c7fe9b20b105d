/*
 * Holds a composable lambda that shows only a drag handle.
 */
package app.ui.productdetail

import androidx.compose.runtime.Composable
import app.ui.common.KVDragHandle as DragHandle

object LoyaltyAddToCartComposables {
    val loyaltyBecomeMemberLambda: @Composable () -> Unit = {
        DragHandle()
    }
}
