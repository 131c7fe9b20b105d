/*
 * Draws a checkout-type picker: a half-width banner on top, then a row with one card per delivery
 * mode in checkoutUiState.deliveryModes. The selector turns the state into a layout index (null
 * for NONE, 1 when isOnlyDelivery, otherwise 0), and that index picks the card style for every
 * option. In layout 0 each card reports its banner size upward, and the tallest one decides where
 * a rounded outline starts below the banners. In layout 1 the whole row gets a white fill and an
 * outline. Card taps reach onCheckoutTypeSelected only when delivery is not the only mode, and
 * banner info taps log an analytics event before passing the tooltip on.
 */
package checkout

import app.analytics5.TitleTapEvent as AnalyticsEvent
import app.analytics5.AlertType as EventType
import app.analytics.FirebaseTracker
import app.compose.support.clickAction as onIconClick
import app.compose.support.clickAction as clickWithCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import app.ui.common.TooltipModel as Tooltip
import ui.theme.ColorPalette
import ui.theme.IconSets.primaryIcons as appFontFamily

/**
 * Owns the layout index and the largest banner size seen so far, and hands both to the child cards
 * through their callbacks. Selection itself stays with the caller: a tap only calls
 * onCheckoutTypeSelected, and the highlight follows checkoutUiState.selectedType on the next
 * composition.
 */
@Composable
fun CheckoutTypeSelectorComposable(
    modifier: Modifier = Modifier,
    checkoutUiState: CheckoutUiState,
    onCheckoutTypeSelected: (DeliveryModeUiModel) -> Unit,
    onTooltip: (Tooltip) -> Unit
){
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
    ) {
        val (
            ecologicChoice,
            options
        ) = createRefs()
        // remember has no keys, so this initial value is computed once per composition entry.
        // Later changes reach it only through the LaunchedEffect below.
        var selectedIndex by remember {
            mutableStateOf<Int?>(
                when {
                    // Branch order matters: a NONE selection gives null even when isOnlyDelivery
                    // is true. For example, NONE with isOnlyDelivery true gives null and not 1.
                    checkoutUiState.selectedType == CheckoutType.NONE -> null
                    checkoutUiState.isOnlyDelivery -> 1 // impostiamo l'unico checkout disponibile
                    else -> 0
                }
            )
        }
        // Starts at IntSize.Zero, not null, so the outline is skipped until onSizeChanged reports
        // a real banner size. Every banner in the row reports here, and the tallest one is kept.
        var maxHeightBanner by remember { mutableStateOf<IntSize?>(IntSize.Zero) }
        // Keyed on selectedType alone, so a change to isOnlyDelivery with the same selectedType
        // leaves the index unchanged.
        LaunchedEffect(checkoutUiState.selectedType){
            // Runs on first composition and whenever selectedType changes, recomputing the same
            // index chosen in remember.
            selectedIndex = when {
                checkoutUiState.selectedType == CheckoutType.NONE -> null
                checkoutUiState.isOnlyDelivery -> 1
                else -> 0
            }
        }
        // The top banner takes half the parent width. Its isChecked comes from isOnlyDelivery,
        // which gives it the primary background when delivery is the only mode, and in that case
        // its tooltip taps are dropped.
        EcologicChoiceComposable(
            modifier = Modifier
                .constrainAs(ecologicChoice) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    width = Dimension.percent(0.5f)
                    // Only layout 1 removes the banner. With index 0 or null it stays visible
                    // above the row.
                    visibility = if (selectedIndex == 1) Visibility.Gone else Visibility.Visible
                }
                ,
            isChecked = checkoutUiState.isOnlyDelivery,
            onTooltip = {
                if(!checkoutUiState.isOnlyDelivery) onTooltip(it)
            }
        )
        // The options row spans the full parent width under the banner. The two drawBehind
        // branches below decide what frame it gets.
        Row(
            modifier = Modifier
                .constrainAs(options) {
                    // When the banner is Gone in layout 1, this link collapses to the parent's
                    // top, and the -8dp offset then lifts the row a further 8dp.
                    top.linkTo(ecologicChoice.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .let { if (selectedIndex == 1) it.offset(y = (-8).dp) else it }
                .fillMaxWidth()
                .wrapContentHeight()
                .let { rowModifier ->
                    if (selectedIndex == 0) {
                        // outline below the banner, once its size is known
                        maxHeightBanner?.let { bannerSize ->
                            if (maxHeightBanner == IntSize.Zero) {
                                rowModifier
                            } else {
                                // The outline starts 6dp above the bottom of the tallest banner
                                // and stops 2dp short of the space left below that banner. Example
                                // at density 1 with a 40px banner and a 140px row: topLeft y = 40
                                // - 6 = 34, height = 140 - 40 - 2 = 98, so the stroke runs from y
                                // 34 to 132.
                                rowModifier.drawBehind {
                                    drawRoundRect(
                                        color = ColorPalette.primary,
                                        topLeft = Offset(0f, bannerSize.height - 6.dp.toPx()),
                                        size = Size(
                                            size.width,
                                            size.height - bannerSize.height - 2.dp.toPx()
                                        ),
                                        cornerRadius = CornerRadius(8.dp.toPx()),
                                        style = Stroke(width = 1.dp.toPx())
                                    )
                                }
                            }
                        } ?: rowModifier
                    } else {
                        // This branch also runs when the index is null. The white fill is drawn
                        // before the 1dp primary stroke so that the fill does not cover the
                        // stroke.
                        rowModifier.drawBehind {
                            drawRoundRect(
                                color = Color.White,
                                cornerRadius = CornerRadius(8.dp.toPx())
                            )
                            drawRoundRect(
                                color = ColorPalette.primary,
                                cornerRadius = CornerRadius(8.dp.toPx()),
                                style = Stroke(width = 1.dp.toPx())
                            )
                        }
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null deliveryModes or options list renders no cards. A null index matches no
            // branch of the when, so it also renders no cards.
            checkoutUiState.deliveryModes?.options?.forEachIndexed { index , deliveryMode ->
                when(selectedIndex) {
                    0 -> {
                        // Every card gets weight 1f, so the options share the row width equally.
                        // The size callback only replaces maxHeightBanner with a taller value. The
                        // kept height never shrinks, even if a banner later gets shorter.
                        CheckoutTypeWithBannerComposable(
                            modifier = Modifier
                                .weight(1f)
                                .let {
                                    // When delivery is the only mode, the card gets no click
                                    // handler at all, so it cannot be reselected.
                                    if(!checkoutUiState.isOnlyDelivery) it.clickWithCallback {
                                        onCheckoutTypeSelected(deliveryMode)
                                    } else it
                                }
                                ,
                            type = deliveryMode.type,
                            isChecked = checkoutUiState.isOnlyDelivery,
                            isSelected = checkoutUiState.selectedType == deliveryMode.type,
                            description = deliveryMode.label,
                            onEcologicBannerSize = {
                                if (it.height > (maxHeightBanner?.height ?: 0)) maxHeightBanner = it
                            },
                            onTooltip = {
                                if(!checkoutUiState.isOnlyDelivery) onTooltip(it)
                            }
                        )
                    }
                    1 -> {
                        // Layout 1 cards have no banner and no tooltip. isChecked here changes
                        // colours only for the PICKUP card.
                        CheckoutTypeWithoutBannerComposable(
                            modifier = Modifier
                                .weight(1f)
                                .let {
                                    if(!checkoutUiState.isOnlyDelivery) it.clickWithCallback {
                                        onCheckoutTypeSelected(deliveryMode)
                                    } else it
                                }
                                ,
                            type = deliveryMode.type,
                            description = deliveryMode.label,
                            isChecked = checkoutUiState.isOnlyDelivery,
                            isSelected = checkoutUiState.selectedType == deliveryMode.type
                        )
                    }
                }
            }
        }
    }
}
/**
 * Each card holds its own copy of the banner. The copy is Invisible for non-pickup types, so it
 * keeps its height and aligns the label column with the other cards. It is Gone for PICKUP.
 * Through onSizeChanged the banner reports its size to the parent selector, which uses it to place
 * the outline.
 */
@Composable
fun CheckoutTypeWithBannerComposable(
    modifier: Modifier = Modifier,
    type: CheckoutType,
    isChecked: Boolean = true,
    isSelected: Boolean = false,
    description: String,
    onEcologicBannerSize: (IntSize) -> Unit,
    onTooltip: (Tooltip) -> Unit
){
    // The pixel values are computed once on first composition and reused. paddingSmall and
    // paddingSmallEnd are both 8dp, and all three go to CheckoutOptionShape.
    val density = LocalDensity.current
    val paddingLarge = remember { with(density) { 16.dp.toPx() } }
    val paddingSmall = remember { with(density) { 8.dp.toPx() } }
    val paddingSmallEnd = remember { with(density) { 8.dp.toPx() } }
    ConstraintLayout(
        modifier = modifier
    ){
        val (
            box,
            text
        ) = createRefs()
        EcologicChoiceComposable(
            modifier = Modifier
                .onSizeChanged { onEcologicBannerSize(it) }
                .constrainAs(box) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    // Invisible still measures and takes space, while Gone removes the banner from
                    // layout for PICKUP.
                    visibility = if (type == CheckoutType.PICKUP) Visibility.Gone else Visibility.Invisible
                },
            isChecked = isChecked,
            onTooltip = onTooltip
        )
        // Both branches apply the same -8dp offset and constraints, so the layout does not move
        // when the selection changes. Only the selected branch adds shadow, clip, white background
        // and a 1dp black border, all with the same shape.
        Column(modifier = when (isSelected) {
            true -> Modifier
                .offset(y = (-8).dp)
                .constrainAs(text) {
                    // Linked to the banner's bottom, then pulled up 8dp by the offset, so the
                    // column overlaps the banner's lower edge.
                    top.linkTo(box.bottom)
                    // the parent's edges: a Gone banner (pickup) has no width to fill
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .shadow(1.dp, CheckoutOptionShape(paddingLarge, paddingSmall, paddingSmallEnd), clip = true)
                .clip(CheckoutOptionShape(paddingLarge, paddingSmall, paddingSmallEnd))
                .background(Color.White, CheckoutOptionShape(paddingLarge, paddingSmall, paddingSmallEnd))
                .border(1.dp, Color.Black, CheckoutOptionShape(paddingLarge, paddingSmall, paddingSmallEnd))
            false -> Modifier
                .offset(y = (-8).dp)
                .constrainAs(text) {
                    top.linkTo(box.bottom)
                    // the parent's edges: a Gone banner (pickup) has no width to fill
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
        }
        ) {
            (if(type == CheckoutType.PICKUP) 2131165553 else 2131165440).let {
                // The drawable is chosen by type alone. With isChecked false, a tint of
                // Color.Unspecified keeps the drawable's own colours.
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = "checkout type",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp),
                    tint = if(isChecked) ColorPalette.primary else Color.Unspecified
                )
            }
            // minLines and maxLines are both 2, so every label takes exactly two lines. Short and
            // long descriptions give cards of equal height, and longer text is ellipsized.
            Text(
                text = description,
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                ,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = TextStyle(
                    color = if(isChecked) ColorPalette.primary else ColorPalette.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = appFontFamily,
                    lineHeight = 20.sp
                ),
            )
        }
    }

}

/**
 * A bannerless card used in layout 1. It has the same selected frame as the banner card but no
 * offset, size reporting or tooltip, and it is centred in a full-width Box.
 */
@Composable
fun CheckoutTypeWithoutBannerComposable(
    modifier: Modifier = Modifier,
    type: CheckoutType,
    description: String,
    isChecked: Boolean = false,
    isSelected: Boolean = false,
){
    val density = LocalDensity.current
    val paddingLarge = remember { with(density) { 16.dp.toPx() } }
    val paddingSmall = remember { with(density) { 8.dp.toPx() } }
    val paddingSmallEnd = remember { with(density) { 8.dp.toPx() } }
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(modifier = when (isSelected) {
            true -> Modifier
                .shadow(1.dp, CheckoutOptionShape(paddingLarge, paddingSmall, paddingSmallEnd), clip = true)
                .clip(CheckoutOptionShape(paddingLarge, paddingSmall, paddingSmallEnd))
                .background(Color.White, CheckoutOptionShape(paddingLarge, paddingSmall, paddingSmallEnd))
                .border(1.dp, Color.Black, CheckoutOptionShape(paddingLarge, paddingSmall, paddingSmallEnd))
            false -> Modifier
        }
        ) {
            (if(type == CheckoutType.PICKUP) 2131165553 else 2131165440).let {
                // The primary tint applies only when isChecked is true and the type is PICKUP. For
                // example, a checked non-pickup card gets Color.Unspecified.
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = "checkout type",
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp)
                        ,
                    tint = if(isChecked) if(type == CheckoutType.PICKUP) ColorPalette.primary else Color.Unspecified else Color.Unspecified
                )
            }
            // The text colour follows the same rule as the icon: primary only for a checked PICKUP
            // card, secondary in every other case.
            Text(
                text = description,
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    .fillMaxWidth()
                ,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = TextStyle(
                    color = if(isChecked) if(type == CheckoutType.PICKUP) ColorPalette.primary else ColorPalette.secondary else ColorPalette.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = appFontFamily,
                    lineHeight = 20.sp
                ),
            )
        }
    }

}
/**
 * A banner with rounded top corners: a padded row holding an icon and a one-line label, plus an
 * info icon layered on top in the Box. Tapping the info icon logs an event and passes the
 * remembered tooltip to onTooltip.
 */
@Composable
fun EcologicChoiceComposable(
    modifier: Modifier = Modifier,
    isChecked: Boolean = false,
    onTooltip: (Tooltip) -> Unit
){
    val context = LocalContext.current
    // The tooltip is built once from context strings and kept for as long as this banner stays in
    // composition.
    val tooltip = remember {
        Tooltip(
            title = context.getString(2131952145),
            description = context.getString(2131952144),
            icon = 2131165564
        )
    }
    // Clipping to the top-rounded shape before the background keeps the fill and any children
    // inside the rounded corners. Unchecked uses bannerBackground, and checked uses primary.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .background(
                if (!isChecked) ColorPalette.bannerBackground else ColorPalette.primary,
                RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            )
    ){
        Row(
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = 2131165555),
                contentDescription = "sustainable icon",
                modifier = Modifier
                    .size(16.dp),
                tint = Color.Unspecified
            )
            // Weight 1f gives the label the width left after the icon and spacing. Longer text is
            // cut to one ellipsized line.
            Text(
                text = stringResource(id = 2131953435),
                modifier = Modifier
                    .weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily,
                    lineHeight = 16.sp
                )
            )
        }
        // Declared after the Row in a Box with no content alignment, so it is drawn over the row
        // at the top-start corner. The circle clip comes before the click modifier.
        Icon(
            painter = painterResource(id = 2131165470),
            contentDescription = "sustainable icon",
            modifier = Modifier
                .padding(top = 2.dp)
                .size(16.dp)
                .clip(CircleShape)
                .onIconClick {
                    // The event is logged before onTooltip, and a null title falls back to an
                    // empty string. The selector's own onTooltip may drop the tooltip when
                    // delivery is the only mode, but the event is still logged.
                    FirebaseTracker.logEvent(
                        event = AnalyticsEvent(
                            title = tooltip.title ?: "",
                            type = EventType.INFORMATION,
                            location = "page"
                        )
                    )
                    onTooltip(tooltip)
                },
            tint = Color.White
        )
    }
}
