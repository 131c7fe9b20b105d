/*
 * Renders a minus button, the current count and a plus button for one order entry, keeping the
 * count as local Compose state and reporting it upward only after taps stop. Each tap checks the
 * entry's limits first. A minus tap may schedule product removal or open a removal modal instead
 * of lowering the count. A plus tap may report a maximum-quantity or points violation and lock
 * itself. Every accepted tap cancels the shared pending job and starts a new one, so only the last
 * tap in a burst reaches the callbacks, and the enabled flags pick which icon each Crossfade
 * shows, tappable or not.
 */
package cart.entry

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import android.view.HapticFeedbackConstants
import app.compose.support.onTap
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.QuantityLimit
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.animation.Crossfade
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun EntryQuantitySelectorComposable(
    modifier: Modifier = Modifier,
    entry: OnlineOrderEntryUiModel,
    availablePoints: Int? = null,
    onQuantityChange: (Int) -> Unit,
    onUserInteraction: () -> Unit,
    onRemoveProduct: () -> Unit,
    checkStock: Boolean = false,
    onShowProductRemoveModal: () -> Unit,
    onMaxQuantityConstraintViolated: () -> Unit,
    onPointsConstraintViolated: () -> Unit
) {

    // Seeded from entry.quantity on first composition; after that only the taps below change it,
    // and onQuantityChange receives it once the delay ends.
    var quantity by remember { mutableIntStateOf(entry.quantity) }
    // Starts true; the removal and modal branches turn it off, and only an accepted plus tap turns
    // it back on.
    var isMinusEnabled by remember { mutableStateOf(true) }
    // Pending delayed action; cancelled and replaced on every tap
    var job by remember { mutableStateOf(SupervisorJob()) }
    // The initial state asks the entry whether it can grow, honouring checkStock; after each
    // accepted step it is recomputed with isQuantityBelowStock for the new count.
    var isPlusEnabled by remember { mutableStateOf(entry.canIncreaseQuantity(checkStock)) }
    // The host View, used only to play key-press haptics on each tap.
    val hapticFeedback = LocalView.current
    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = modifier
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Crossfade(targetState = isMinusEnabled, label = "") { enabled ->
            if (enabled) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_quantity_minus_on),
                    contentDescription = "quantity minus",
                    modifier = Modifier
                        .clip(CircleShape)
                        .weight(1f, false)
                        .onTap {
                            hapticFeedback.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_PRESS)
                            // Asks about the count this tap would produce; the result decides
                            // whether the count drops, the product is removed, a modal opens or
                            // nothing happens.
                            val quantityLimit = entry.quantityLimitFor(quantity - 1)

                            when (quantityLimit) {
                                QuantityLimit.REMOVE_PRODUCT -> {
                                    onUserInteraction()
                                    // The removal waits 3000 ms inside the replaced job, so a
                                    // later accepted plus tap, which cancels that job, keeps the
                                    // product.
                                    coroutineScope.launch {
                                        job.cancel()
                                        job = SupervisorJob()
                                        launch(job) {
                                            delay(3000)
                                            onRemoveProduct()
                                        }
                                    }
                                    // With minus disabled, no further removal request can be made
                                    // while one is pending or shown.
                                    isMinusEnabled = false
                                }

                                QuantityLimit.REMOVE_MODAL -> {
                                    onUserInteraction()
                                    // There is no delay here, but the job is still replaced, so
                                    // any pending quantity report is cancelled before the modal
                                    // opens.
                                    coroutineScope.launch {
                                        job.cancel()
                                        job = SupervisorJob()
                                        launch(job) {
                                            onShowProductRemoveModal()
                                        }
                                    }

                                    isMinusEnabled = false
                                }

                                null -> {
                                    onUserInteraction()
                                    quantity -= 1
                                    // Lowering the count can bring it back under stock, so plus is
                                    // re-evaluated rather than left as it was.
                                    isPlusEnabled = entry.isQuantityBelowStock(checkStock, quantity)

                                    // Debounce: taps going 3→2→1, each within 3000 ms of the last,
                                    // cancel the first two jobs, so onQuantityChange runs once
                                    // with 1, read when the delay ends.
                                    coroutineScope.launch {
                                        job.cancel()
                                        job = SupervisorJob()

                                        launch(job) {
                                            delay(3000)
                                            onQuantityChange(quantity)
                                        }
                                    }
                                }

                                // MAX and POINTS: the count stays as it is.
                                else -> {}
                            }
                        },
                    tint = Color.Unspecified

                )
            } else {
                // The disabled variant carries no tap handler, so taps on it do nothing.
                Icon(
                    painter = painterResource(id = R.drawable.ic_quantity_minus_off),
                    contentDescription = "quantity minus",
                    modifier = Modifier.weight(1f, false),
                    tint = Color.Unspecified
                )
            }
        }

        Box(
            modifier = Modifier
                .weight(1f)
                .clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The count is shown centred, with the circle icon layered in the same Box.
            Text(
                text = quantity.toString(),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(12.dp),
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = IconSets.primaryIcons,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                ),
            )
            Icon(
                painter = painterResource(id = 2131165430),
                contentDescription = "circle",
                tint = Color.Unspecified
            )
        }

        // The plus side mirrors minus: isPlusEnabled chooses the tappable or inert icon.
        Crossfade(targetState = isPlusEnabled, label = "") { enabled ->
            if (enabled) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_quantity_plus_on),
                    contentDescription = "quantity plus",
                    modifier = Modifier
                        .weight(1f, false)
                        .clip(CircleShape)
                        .onTap {
                            hapticFeedback.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_PRESS)
                            // Checked against the count this tap would produce; on failure the
                            // count is unchanged and plus is switched off until a minus step
                            // re-evaluates it.
                            val isQuantityAllowed = entry.isQuantityAllowed(quantity + 1)
                            if (!isQuantityAllowed) {
                                onUserInteraction()
                                onMaxQuantityConstraintViolated()
                                isPlusEnabled = false
                            } else if (!entry.canAffordPoints(
                                    entry.orderEntry?.redeemLoyaltyPointsForProduct ?: 0,
                                    availablePoints ?: 0,
                                    quantity
                                )
                            ) {
                                // Reached only when the quantity limit passes; the points check
                                // gets the per-item points (0 if orderEntry or its value is null),
                                // availablePoints (0 if null) and the current count.
                                onUserInteraction()
                                onPointsConstraintViolated()
                                isPlusEnabled = false
                            } else {
                                onUserInteraction()
                                quantity += 1
                                // An increase re-enables minus, undoing any lock left by a removal
                                // or modal branch.
                                isMinusEnabled = true
                                isPlusEnabled = entry.isQuantityBelowStock(checkStock, quantity)

                                // This is the same cancel-and-replace as the minus side, so it
                                // also cancels a pending delayed removal.
                                coroutineScope.launch {
                                    job.cancel()
                                    job = SupervisorJob()

                                    launch(job) {
                                        delay(3000)
                                        onQuantityChange(quantity)
                                    }
                                }
                            }
                        },
                    tint = Color.Unspecified

                )
            } else {
                // Shown while plus is locked; it stays inert until a minus step makes
                // isQuantityBelowStock true again.
                Icon(
                    painter = painterResource(id = R.drawable.ic_quantity_plus_off),
                    contentDescription = "quantity plus",
                    modifier = Modifier.weight(1f, false),
                    tint = Color.Unspecified
                )
            }
        }
    }
}
