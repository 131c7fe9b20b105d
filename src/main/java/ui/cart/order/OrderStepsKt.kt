/*
 * Draws an order status timeline made of a heading, a vertical list of steps and a closing
 * divider. OrderStepsComposable loops over the steps and hands each one to StepComposable. It
 * marks the first step so it gets no top padding, and the last step so it reports its measured
 * height. That height is kept in remembered state that both functions share. The parent column's
 * drawBehind reads it so the connector line runs down from the first dot and stops where the last
 * step begins. What appears under a step's title and subtitle depends on its delivery date, badge
 * type and pickup flag.
 */
package ui.cart.order

import ui.cart.order.R as Res
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.order.OrderStepUiModel
import ui.order.StepBadgeType
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun OrderStepsComposable(
    modifier: Modifier = Modifier,
    steps: List<OrderStepUiModel>
) {
    // Pixel height of the last step's content, written by that step's onSizeChanged callback. It
    // starts at 0, so until the size is reported the line runs to the bottom of the column.
    // Because drawBehind reads this value, any change causes the line to be drawn again.
    var lastItemHeight by remember { mutableIntStateOf(0) }
    Column(
        modifier = modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(Res.string.label_order_status),
            style = TextStyle(
                color = ColorPalette.orderStepText(),
                fontSize = 21.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 24.sp
            ),
        )
        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .drawBehind {
                    // Vertical connector line that stops where the last step begins
                    val startY = 18.dp.toPx()
                    // Ends the line at the top of the last step's content. For example, a column
                    // 300px tall whose last step reports 60px gives an endY of 240. The last
                    // step's 24dp top padding is not in the reported height, so the line also
                    // covers that gap.
                    val endY = size.height - lastItemHeight.toFloat()
                    // An x of 12dp is the horizontal centre of the 24dp dot icons, so the line
                    // passes through every dot.
                    drawLine(
                        color = ColorPalette.orderStepLine(),
                        start = Offset(12.dp.toPx(), startY),
                        end = Offset(12.dp.toPx(), endY),
                        strokeWidth = 2.dp.toPx(),
                        cap = StrokeCap.Round
                    )
                }
        ) {
            // Only the first step skips the top connector padding. With a single step, that step
            // is both first and last, so it reports its height with no padding above it.
            steps.forEachIndexed { index, step ->
                StepComposable(
                    showTopConnector = index != 0,
                    step = step,
                    isLast = index == steps.size - 1,
                    onLastItemHeight = { height ->
                        lastItemHeight = height
                    }
                )

            }
        }
        Divider(
            modifier = Modifier.padding(top = 24.dp),
            thickness = 1.dp,
            color = ColorPalette.orderStepLine()
        )
    }
}

@Composable
fun StepComposable(
    modifier: Modifier = Modifier,
    step: OrderStepUiModel,
    showTopConnector: Boolean = false,
    isLast: Boolean = false,
    onLastItemHeight: (Int) -> Unit
) {
    // The 24dp top padding comes before onSizeChanged in the chain, so the height passed to
    // onLastItemHeight measures only the row's content. This matches the subtraction in the
    // parent's drawBehind.
    Row(
        modifier = modifier
            .then(
                if (showTopConnector) Modifier.padding(top = 24.dp) else Modifier
            )
            .then(
                if (isLast) {
                    // Reports the last step's height so the connector line can end above it
                    Modifier.onSizeChanged { size ->
                        onLastItemHeight(size.height)
                    }
                } else Modifier
            ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The isSelected flag chooses between the two dot drawables. Color.Unspecified keeps each
        // drawable's own colours instead of tinting them.
        Icon(
            painter = painterResource(
                if (step.isSelected) Res.drawable.ic_cticked_dot
                else Res.drawable.ic_ctick_dot
            ),
            contentDescription = "step",
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )

        // weight(1f) gives the text column whatever width is left after the 24dp icon and the 16dp
        // spacing, so long texts wrap instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            // The title and subtitle are each shown only when they are non-null. A step with
            // neither shows just its dot and any date block.
            step.title?.let {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = ColorPalette.orderStepText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )
            }
            step.subtitle?.let {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = ColorPalette.orderStepText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )
            }

            // Nothing below the subtitle is drawn unless deliveryDate is non-null. When it is set,
            // the step's type decides the layout.
            step.deliveryDate?.let { text ->
                when (step.type) {
                    // TP steps show only the date, in bold date colour, 16dp below the texts above
                    // it.
                    StepBadgeType.TP -> Text(
                        text = text,
                        modifier = Modifier.padding(top = 16.dp),
                        style = TextStyle(
                            color = ColorPalette.orderStepDate(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp
                        )
                    )

                    // For FP, a pickup step adds the store logo and, if present, the pickup
                    // address above the bold date. A non-pickup FP step shows the same date text
                    // as TP.
                    StepBadgeType.FP -> {
                        if (step.isPickup) {
                            Icon(
                                painter = painterResource(Res.drawable.ic_store_logo),
                                contentDescription = "shop logo",
                                modifier = Modifier.padding(top = 8.dp).height(20.dp),
                                tint = Color.Unspecified
                            )
                            // The address line is optional. Without it, the logo sits directly
                            // above the date.
                            step.pickupAddress?.let {
                                Text(
                                    text = it,
                                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                                    style = TextStyle(
                                        color = ColorPalette.orderStepText(),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = IconSets.primaryIcons,
                                        lineHeight = 20.sp
                                    ),
                                )
                            }
                            Text(
                                text = text,
                                modifier = Modifier.padding(top = 16.dp),
                                style = TextStyle(
                                    color = ColorPalette.orderStepDate(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = IconSets.primaryIcons,
                                    lineHeight = 20.sp
                                )
                            )
                        } else {
                            Text(
                                text = text,
                                modifier = Modifier.padding(top = 16.dp),
                                style = TextStyle(
                                    color = ColorPalette.orderStepDate(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = IconSets.primaryIcons,
                                    lineHeight = 20.sp
                                )
                            )
                        }
                    }

                    // DIGITAL steps, and any other badge type, show no date block even when
                    // deliveryDate is set.
                    StepBadgeType.DIGITAL -> {}
                    else -> {}
                }
            }
        }
    }
}
