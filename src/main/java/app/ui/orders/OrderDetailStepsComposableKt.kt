/*
 * Renders an order's progress as a vertical list of steps, each showing a status dot, a title and
 * subtitle, and the pickup, tracking or return actions that fit the step's order entry group.
 * OrderDetailStepsComposable lays the steps out and draws a connecting line behind their dots.
 * OrderDetailStepComposable renders one step. The last step reports its measured height back
 * through a callback into shared state, which the outer line drawing reads to stop the line above
 * that step. Taps are passed up through the onOpenPickupOrderPage and onOpenReturns callbacks, or
 * open tracking links through the injected DeepLinkRouter.
 */
package app.ui.orders

import android.app.Activity
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import app.order.ui.toOrderEntryUiModel
import checkout.FulfilmentChannel
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import org.koin.compose.koinInject
import ui.theme.ColorPalette
import app.ui.orders.OrderStatus2 as OrderStatus
import ui.theme.IconSets

@Composable
fun OrderDetailStepsComposable(
    modifier: Modifier = Modifier,
    steps: List<OrderDetailStepUiModel>,
    showConsignment: Boolean = false,
    onOpenPickupOrderPage: () -> Unit,
    onOpenReturns: () -> Unit,
) {
    // Pixel height of the last step row, written by that row's onSizeChanged callback. It starts
    // at 0, so before the first measurement the line runs to the bottom of the column. Because
    // drawBehind reads this state, a new height triggers a redraw with a shorter line.
    val lastItemHeight = remember { mutableIntStateOf(0) }

    Column(
        modifier = modifier
            .padding(
                start = 16.dp,
                end = 16.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Support for drawing a line between steps
        val itemsModifier =
            if (steps.size > 1) {
                // The x offset of 12dp is the horizontal centre of the 24dp dot icon, so the line
                // runs through every dot, starting 18dp down. It ends at the column height minus
                // the last row's height. For example, a 400px column with a 100px last row gives a
                // line from 18dp to 300px. The last row's height is measured inside its 16dp top
                // padding, so the line ends where that row's content begins.
                Modifier.drawBehind {
                    drawLine(
                        color = ColorPalette.COLOR_PEARL,
                        start =
                            Offset(
                                12.dp.toPx(),
                                18.dp.toPx(),
                            ),
                        end =
                            Offset(
                                12.dp.toPx(),
                                size.height - lastItemHeight.intValue,
                            ),
                        strokeWidth = 2.dp.toPx(),
                        cap = StrokeCap.Round,
                    )
                }
            } else {
                // With a single step there is no line, and the step also hides its dot.
                Modifier
            }
        Column(
            modifier = itemsModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each row gets the same allFinished value for the whole list. Only the row at the
            // last index reports its height. isOnly is true only when the list has exactly one
            // step.
            steps.forEachIndexed { index, step ->

                OrderDetailStepComposable(
                    step = step,
                    isNotFirst = index != 0,
                    allFinished = steps.allFinished(),
                    isLast = index == steps.size - 1,
                    isOnly = steps.size == 1,
                    showConsignment = showConsignment,
                    onLastItemHeight = { height ->
                        lastItemHeight.intValue = height
                    },
                    onOpenPickupOrderPage = onOpenPickupOrderPage,
                    onOpenReturns = onOpenReturns,
                )
            }
        }
        // A 1dp divider closes the step list and sits 24dp below the last step.
        Divider(
            modifier = Modifier.padding(top = 24.dp),
            thickness = 1.dp,
            color = ColorPalette.COLOR_PEARL,
        )
    }
}

/**
 * Lays out one step as a row: an optional dot, then a weighted column with the title, the subtitle
 * and the actions. The actions depend on whether the group is a pickup, its consignment status and
 * its packages.
 */
@Composable
fun OrderDetailStepComposable(
    modifier: Modifier = Modifier,
    step: OrderDetailStepUiModel,
    allFinished: Boolean = false,
    isNotFirst: Boolean = false,
    showConsignment: Boolean = false,
    isLast: Boolean = false,
    isOnly: Boolean = false,
    onLastItemHeight: (Int) -> Unit,
    onOpenPickupOrderPage: () -> Unit,
    onOpenReturns: () -> Unit,
) {
    val group = step.orderEntryGroup
    // The router and activity are resolved here because the tracking buttons further down open
    // their URLs through them. The activity is null when the composition's context is not an
    // Activity.
    val deepLinkRouter = koinInject<DeepLinkRouter>()
    val activity = LocalContext.current as? Activity
    var rowModifier = if (isNotFirst) modifier.padding(top = 16.dp) else modifier

    // Only the last row measures itself, so lastItemHeight in the parent always holds the height
    // of the final step.
    if (isLast) {
        rowModifier =
            rowModifier.onSizeChanged {
                onLastItemHeight(it.height)
            }
    }

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot is orange for the selected step and pearl otherwise. It is omitted when this is
        // the only step, matching the parent, which draws no line in that case.
        if (!isOnly) {
            Icon(
                modifier =
                    Modifier.size(
                        24.dp,
                    ),
                painter =
                    painterResource(
                        id = if (step.isSelected) R.drawable.orange_dot else R.drawable.pearl_dot,
                    ),
                contentDescription = "step",
                tint = Color.Unspecified,
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is bold only for a selected step that is also the only one. A missing
            // consignment status is passed as UNKNOWN.
            group.title?.let {
                orderConfirmationTitle(
                    modifier = Modifier.fillMaxWidth(),
                    title = it,
                    pickupColor = group.pickupColor,
                    isBold = step.isSelected && isOnly,
                    consignmentStatus = group.consignmentStatus ?: OrderStatus.UNKNOWN,
                )
            }
            group.subtitle?.let {
                Text(
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                    text = it,
                    style =
                        TextStyle(
                            fontWeight = FontWeight.W400,
                            fontSize = 16.sp,
                            color = ColorPalette.COLOR_CHARCOAL,
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp,
                        ),
                )
            }
            // Pickup groups show either the store details or the consignment summary. The tracking
            // and return actions further down are never shown for them.
            if (group.isPickup) {
                when (group.consignmentStatus) {
                    // Store details and the pickup details button appear only when some entry has
                    // a delivery point of service and the group type is FP. Otherwise this status
                    // renders nothing beyond the title and subtitle.
                    OrderStatus.READY_FOR_PICKUP -> {
                        group.deliveryOrderEntryGroup.entries
                            ?.firstOrNull { it.deliveryPointOfService != null }
                            ?.let { orderEntry ->
                                if (group.type == FulfilmentChannel.FP) {
                                    OrderDetailsPickupStore(
                                        modifier =
                                            Modifier
                                                .padding(top = 16.dp)
                                                .fillMaxWidth(),
                                        orderEntry = orderEntry.toOrderEntryUiModel(),
                                    )
                                    actionButton(
                                        modifier = Modifier.padding(top = 16.dp),
                                        text = stringResource(R.string.see_order_pickup_details),
                                        actionIcon = painterResource(R.drawable.arrow_right),
                                        onClick = onOpenPickupOrderPage,
                                    )
                                }
                            }
                    }
                    else -> {
                        ConsignmentSummary(
                            modifier =
                                Modifier
                                    .padding(top = 16.dp)
                                    .fillMaxWidth(),
                            showConsignment = showConsignment,
                            group = group,
                        )
                    }
                }
            } else {
                // Non-pickup groups always get the consignment summary, followed by tracking
                // actions chosen by how many packages there are.
                ConsignmentSummary(
                    modifier =
                        Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                    showConsignment = showConsignment,
                    group = group,
                )
                group.packages?.let { packages ->
                    if (packages.size > 1) {
                        // With several packages, each gets its own button inside one bordered box.
                        // The label combines the 1-based position and the count. For example,
                        // three packages give labels built from 1/3, 2/3 and 3/3, with dividers
                        // after the first two only.
                        Column(
                            modifier =
                                Modifier
                                    .padding(top = 16.dp)
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .border(1.dp, ColorPalette.COLOR_PEARL, RoundedCornerShape(8.dp)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            packages.forEachIndexed { index, pack ->
                                noBorderActionButton(
                                    modifier = Modifier.fillMaxWidth(),
                                    text =
                                        stringResource(
                                            R.string.track_and_trace_link_multiple,
                                            index + 1,
                                            packages.size,
                                        ),
                                    showDivider = index < packages.size - 1,
                                    actionIcon = painterResource(R.drawable.logo_nav_white),
                                    onClick = {
                                        deepLinkRouter.openUri(
                                            activity,
                                            pack.trackingUrl?.toUri(),
                                        )
                                    },
                                )
                            }
                        }
                    } else if (packages.size == 1) {
                        // A single package gets one standalone tracking button with its own label.
                        // An empty package list shows no tracking button at all.
                        actionButton(
                            modifier =
                                Modifier
                                    .padding(top = 16.dp)
                                    .fillMaxWidth(),
                            text = stringResource(R.string.track_and_trace_link_label),
                            actionIcon = painterResource(R.drawable.logo_nav_white),
                            onClick = {
                                packages.firstOrNull()?.let {
                                    deepLinkRouter.openUri(
                                        activity,
                                        it.trackingUrl?.toUri(),
                                    )
                                }
                            },
                        )
                    }
                }
                // Leaving the Column lambda early hides the return button unless every step in the
                // list is finished.
                if (allFinished.not()) {
                    return@Column
                }
                // The return action appears last and only for non-pickup groups, since the pickup
                // branch never reaches this code.
                actionButton(
                    modifier = Modifier.padding(top = 16.dp),
                    text = stringResource(R.string.start_return),
                    actionIcon = painterResource(R.drawable.arrow_right),
                    onClick = onOpenReturns,
                )
            }
        }
    }
}
