/*
 * Wraps one online-order cart row in a swipe box that can be swiped only from end to start, and
 * only when isDismissible is true. A confirmed swipe deletes the entry through
 * onDeleteOnlineEntry, at most once per product code and cart total quantity. The row's horizontal
 * offset is reported as a fraction of its width. All display flags and callbacks are forwarded to
 * CartOnlineEntry, and its two quantity-constraint callbacks are turned into localized dialog
 * messages. The maximum quantity comes from the user's loyalty points balance string: it is parsed
 * as an integer and falls back to 0 when absent or not numeric.
 */
package app.ui.cart

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.compose.support.clickableItem as clickableOrNull
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.SelectableModel
import cart.entry.CartOnlineEntryComposable as CartOnlineEntry
import checkout.MissingOffersUiState
import com.gartetra.asw.consumer2.network.model.product.Product
import ui.theme.ColorPalette

/**
 * Single wrapper for an online-order entry row in the cart screen.
 * Provides swipe-to-delete and position reporting, then delegates rendering to [CartOnlineEntry].
 */
@Composable
fun OnlineCartItemComposable(
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    entry: OnlineOrderEntryUiModel,
    uiState: CartUiState,
    missingOffersUiState: MissingOffersUiState? = null,
    lazyListState: LazyListState,
    cartType: FulfillmentType,
    isEditable: Boolean = false,
    isCompact: Boolean = false,
    isDismissible: Boolean = true,
    showExtras: Boolean = false,
    onDeleteOnlineEntry: (OnlineOrderEntryUiModel) -> Unit,
    onQuantitySelected: (OnlineOrderEntryUiModel, quantity: Int) -> Unit,
    onShowQuantityDialog: (String) -> Unit,
    onCheck: (Boolean, SelectableModel) -> Unit,
    onMarketplaceInfoClick: () -> Unit,
    onAddToWishlist: () -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    onFastlaneInfoClick: () -> Unit,
    onProductClick: (Product) -> Unit,
    onShowProductRemoveModal: (OnlineOrderEntryUiModel) -> Unit,
    onDismissPosition: (Float, String) -> Unit,
) {
    // Prefers the main cart's total quantity and falls back to the missing-offers cart. It is null
    // when neither state has a cart.
    val totalArticles = uiState.cartState?.totalQuantity()
        ?: missingOffersUiState?.cartState?.totalQuantity()
    // The key is the product code concatenated with the total, for example "P1" and 3 give "P13",
    // or "P1null" when there is no total. Any change in the total therefore resets the flag, so
    // the same product can be swiped away again.
    var recentlySwiped by remember(
        key1 = entry.productCode + totalArticles,
    ) { mutableStateOf(false) }
    // Captured during composition because getString is called later from non-composable callbacks,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // Only an end-to-start target is accepted, and only while the flag is unset. Every other
    // requested value, including Settled, is rejected.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            if (it == SwipeToDismissBoxValue.EndToStart && !recentlySwiped) {
                // The flag is set before the delete callback runs, so a repeated confirmation
                // under the same key is rejected instead of deleting twice.
                recentlySwiped = true
                // The swipe and the remove button in the row both end in this same delete
                // callback.
                onDeleteOnlineEntry(entry)
                true
            } else {
                false
            }
        },
    )
    // derivedStateOf makes readers recompose only when this boolean flips. It is true while a drag
    // or settle animation has a target that differs from the current value.
    val isSwiping by remember { derivedStateOf { dismissState.currentValue != dismissState.targetValue } }
    // The position callback divides the negated root x by the row width. For example, a 400-pixel
    // row dragged to x = -100 reports 0.25 along with its product code.
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {
            val color by animateColorAsState(
                targetValue = when (dismissState.dismissDirection) {
                    // The delete color shows only while dragging toward the start. Otherwise the
                    // background matches the row, so nothing stands out when the row is at rest.
                    SwipeToDismissBoxValue.EndToStart -> ColorPalette.deleteBackground()
                    else -> ColorPalette.itemBackground()
                },
                label = "",
            )
            Box(
                contentAlignment = Alignment.CenterEnd,
                modifier = Modifier
                    .fillMaxSize()
                    .background(color)
                    .padding(end = 16.dp),
            ) {
                // Aligned to the end with 16 dp padding, so the icon is uncovered first as the row
                // slides left.
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "Delete",
                    tint = Color.White,
                )
            }
        },
        modifier = modifier,
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = isDismissible,
        content = {
            val itemModifier = Modifier.onGloballyPositioned {
                // Reports how far the row has been swiped, relative to its width
                onDismissPosition(
                    -it.positionInRoot().x / it.size.width.toFloat(),
                    entry.productCode,
                )
            }.clickableOrNull {
                // Tapping the row opens the product only when the entry has an order entry with a
                // product. Otherwise the tap does nothing.
                entry.orderEntry?.product?.let(onProductClick)
            }.background(
                color = ColorPalette.itemBackground(),
            ).fillMaxWidth()
            val isPhysicalCartType = cartType in listOf(FulfillmentType.OFFLINE, FulfillmentType.OFFLINE_MIXED)
            CartOnlineEntry(
                modifier = itemModifier,
                selected = isSelected,
                orderEntry = entry,
                maxQuantity = (
                    uiState.user
                        ?.loyaltyInformation
                        ?.pointsBalance ?: missingOffersUiState
                        ?.user
                        ?.loyaltyInformation
                        ?.pointsBalance
                    )?.toIntOrNull() ?: 0,
                showSeparator = isSwiping,
                isLoyaltyChecked = lazyListState.isScrollInProgress,
                isQuantityEnabled = isPhysicalCartType,
                showRemove = isCompact,
                isFastlane = isEditable,
                onRemoveProduct = {
                    onDeleteOnlineEntry(entry)
                },
                onMaxQuantityConstraintViolated = {
                    onShowQuantityDialog(
                        context.getString(
                            R.string.quantity_above_max,
                            entry.maxOrderQuantity,
                        ),
                    )
                },
                onPointsConstraintViolated = {
                    onShowQuantityDialog(
                        context.getString(
                            R.string.quantity_below_min,
                        ),
                    )
                },
                showWishlist = showExtras,
                onShowProductRemoveModal = {
                    onShowProductRemoveModal(entry)
                },
                onQuantitySelected = onQuantitySelected,
                onCheck = {
                    onCheck(it, entry)
                },
                onMarketplaceInfoClick = onMarketplaceInfoClick,
                onAddToWishlist = onAddToWishlist,
                onMissingPromotionClick = onMissingPromotionClick,
                onFastlaneInfoClick = onFastlaneInfoClick,
                isMarketplace = uiState.cartState?.isEmpty() == false || cartType == FulfillmentType.ONLINE,
            )
        },
    )
}
