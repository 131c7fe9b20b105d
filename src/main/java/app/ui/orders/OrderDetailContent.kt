/*
 * Builds the order details screen inside a ConstraintLayout scope that the caller owns, picking
 * one of two layouts from isOnlineOrder. Both layouts put a vertically scrollable column between
 * the parent's top and a shadowed footer pinned to the parent's bottom, and the footer holds the
 * primary button. The column reads everything from uiState. It reports user actions by writing the
 * shared MutableState flags and shipment index, or by calling the view model. Each pass follows a
 * fixed order: snapshot the scope's helpers hash, reset the scope, lay out the children, then call
 * onHelpersChanged if the hash moved.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // the scope's helpersHashCode is the library's published internal

package app.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.gartetra.asw.consumer2.network.model.Price
import buttons.PrimaryButton
import app.ui.cart.CartPriceDetailComposable
import app.ui.cart.EarnedPointsSummary
import cart.RedeemedPointsDetail
import ui.cart.order.OrderItems
import common.SecondaryTextButton
import modifiers.MeasuredDimension
import modifiers.extendHorizontally
import modifiers.measureDimension
import app.order.ui.TaxUiModel
import orderentry.toUiModel
import pricing.formatted
import ui.theme.ColorPalette as AppColors
import ui.theme.IconSets.primaryIcons as appFontFamily

/**
 * Content of the order details constraint layout: a scrollable column with the order
 * information and a footer holding the primary action.
 */
class OrderDetailContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isOnlineOrder: Boolean,
    private val onSecondaryClick: () -> Unit,
    private val titleHeight: MutableState<Int>,
    private val uiState: State<OrderDetailsUiState>,
    private val showStepsDialog: MutableState<Boolean>,
    private val showInfoDialog: MutableState<Boolean>,
    private val selectedShipmentIndex: MutableState<Int>,
    private val showShipmentSheet: MutableState<Boolean>,
    private val viewModel: OrderDetailsViewModel,
    private val showPriceInfo: MutableState<Boolean>
) {
    /**
     * Meant to run as the content of the ConstraintLayout that owns scope. Each call rebuilds
     * every reference from scratch, so the content and footer refs are new on every recomposition.
     */
    @Composable
    operator fun invoke() {
        // Taken before reset so that the comparison at the end can tell whether this pass produced
        // a different set of constraint helpers than the previous one.
        val helpersHashCode = scope.helpersHashCode
        // Clears the references and helpers left by the previous composition, so createRefs below
        // starts fresh instead of adding to old constraints.
        scope.reset()
        // Reset to empty on every recomposition and filled only when the order has a nonzero
        // points payment. Either branch passes it unchanged to the price summary, so an order
        // without points payment shows an empty string there.
        var payWithPointsAmount = ""
        with(scope) {
            // Both branches share the content/footer skeleton. They differ in the header lines,
            // the middle sections, which totals feed the price summary, and whether the summary
            // header is clickable.
            if (isOnlineOrder) {
                val (content, footer) = createRefs()
                Column(
                    modifier = Modifier
                        .constrainAs(content) {
                            // Top to the parent, bottom to the footer's top, and fillToConstraints
                            // height: the scroll area ends where the footer starts, so the pinned
                            // button never covers the last rows.
                            top.linkTo(parent.top)
                            bottom.linkTo(footer.top)
                            height = Dimension.fillToConstraints
                        }
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(top = 16.dp)
                ) {
                    Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth()) {
                        // The lambda stores the height reported by measureDimension into
                        // titleHeight, so whoever holds that state sees the title's current size.
                        Text(
                            text = stringResource(2131952757),
                            modifier = Modifier.measureDimension(80, MeasuredDimension.HEIGHT) { titleHeight.value = it },
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 24.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = appFontFamily,
                                lineHeight = 30.sp
                            )
                        )
                        // Order number and creation date fall back to an empty string while
                        // orderInfo is null, so the formatted lines still render with an empty
                        // value.
                        Text(
                            text = stringResource(2131952700, uiState.value.orderInfo?.orderNumber ?: ""),
                            modifier = Modifier.padding(top = 4.dp),
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = appFontFamily,
                                lineHeight = 20.sp
                            )
                        )
                        Text(
                            text = stringResource(2131952762, uiState.value.orderInfo?.creationDate ?: ""),
                            modifier = Modifier.padding(top = 4.dp),
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = appFontFamily,
                                lineHeight = 20.sp
                            )
                        )
                    }
                    HorizontalDivider(
                        Modifier.padding(top = 16.dp).extendHorizontally(16.dp).fillMaxWidth(),
                        1.dp,
                        AppColors.outline
                    )
                    // A null steps list renders as empty, and hasStepsInfo == true turns a null
                    // flag into false. The two callbacks open the steps dialog and the info dialog
                    // by flipping shared state.
                    OrderDetailSteps(
                        Modifier.padding(top = 16.dp),
                        uiState.value.steps ?: emptyList(),
                        uiState.value.orderInfo?.hasStepsInfo == true,
                        { showStepsDialog.value = true },
                        { showInfoDialog.value = true }
                    )
                    // The section header is shown only when at least one shipment exists; a null
                    // list counts as empty.
                    val shipments = uiState.value.shipments ?: emptyList()
                    if (shipments.isNotEmpty()) {
                        Text(
                            text = stringResource(2131952725),
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 21.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = appFontFamily,
                                lineHeight = 24.sp
                            )
                        )
                        // shipments.size > 1 tells each OrderItems whether it is one of several.
                        // Expanding records the index directly, while tapping an item routes the
                        // shipment and index through viewModel.selectShipment. Both paths then
                        // open the shipment sheet.
                        shipments.forEachIndexed { index, shipment ->
                            OrderItems(
                                Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth(),
                                shipments.size > 1,
                                entries = shipment,
                                onExpandClick = {
                                    selectedShipmentIndex.value = index
                                    showShipmentSheet.value = true
                                },
                                onItemClick = {
                                    viewModel.selectShipment(shipment, index)
                                    showShipmentSheet.value = true
                                },
                                onInfoClick = { showInfoDialog.value = true }
                            )
                        }
                    }
                    // The whole price section, title included, is skipped while the order detail
                    // is still null.
                    val detail = uiState.value.orderInfo?.orderDetail
                    if (detail != null) {
                        Text(
                            text = stringResource(2131952751),
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 21.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = appFontFamily,
                                lineHeight = 24.sp
                            )
                        )
                        // all returns true on an empty list, so an order whose entries list exists
                        // but is empty counts as fully redeemed. A null list gives false.
                        val allEntriesRedeemed =
                            detail.entries?.all { it.redeemLoyaltyPointsForProduct != null } ?: false
                        // Null when entries is null. Otherwise it holds only the entries with a
                        // redeem value, converted with toUiModel.
                        val redeemedEntries = detail.entries
                            ?.filter { it.redeemLoyaltyPointsForProduct != null }
                            ?.map { it.toUiModel() }
                        // Orders fully paid with loyalty points only show the redeemed points
                        if (allEntriesRedeemed &&
                            (detail.amountToPay?.value == null || detail.amountToPay?.value == 0.0)
                        ) {
                            // The balance arrives as text. toIntOrNull turns a non-numeric or
                            // out-of-range value into null rather than throwing.
                            RedeemedPointsDetail(
                                Modifier.padding(16.dp),
                                16.dp,
                                redeemedEntries,
                                detail.redeemLoyaltyPoints,
                                pointsBalance = uiState.value.user?.loyaltyInformation?.pointsBalance?.toIntOrNull(),
                                showTitle = true
                            )
                        } else {
                            // Both null and 0 skip formatting. For example, payWithPoints 250
                            // becomes Price(value = 250.0).formatted(), and that text is what the
                            // summary displays.
                            if (detail.payWithPoints != null && detail.payWithPoints != 0) {
                                payWithPointsAmount =
                                    Price(value = detail.payWithPoints?.toDouble() ?: 0.0).formatted()
                            }
                            // Online orders pass totalPriceWithoutPromotions and totalPriceWithTax
                            // as the two totals. The digital-only flag is true when every entry is
                            // digital, which also holds for an empty list. The delivery flag is
                            // true only when the cost is exactly 0.0, so a missing cost yields
                            // false. The tax list is always empty here.
                            CartPriceDetailComposable(
                                Modifier
                                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                    .fillMaxWidth()
                                    .border(1.dp, AppColors.outline, RoundedCornerShape(8.dp)),
                                16.dp,
                                detail.entries?.size ?: 0,
                                detail.totalPriceWithoutPromotions?.formatted() ?: "",
                                detail.totalPriceWithTax?.formatted() ?: "",
                                detail.amountToPay?.formatted() ?: "",
                                detail.totalDiscountWithoutPayWithPoints?.formatted(),
                                detail.entries?.all { it.product?.digitalProduct == true } ?: false,
                                detail.deliveryMode?.type,
                                detail.appliedPromotions ?: emptyList(),
                                emptyList<TaxUiModel>(),
                                uiState.value.orderInfo?.orderDetail?.deliveryCost?.value == 0.0,
                                payWithPointsAmount,
                                uiState.value.orderInfo?.deliveryCostLabel,
                                uiState.value.orderInfo?.orderDetail?.deliveryCost,
                                onHeaderClick = { viewModel.onPriceInfoClick() },
                                onPriceClick = { showPriceInfo.value = true }
                            )
                        }
                    }
                    // Rendered only when the reward is present, converts to an int above zero, and
                    // the user has the loyalty flag set to true. A null loyalty flag hides it.
                    val rewardLoyaltyPoints = uiState.value.orderInfo?.orderDetail?.rewardLoyaltyPoints
                    if (rewardLoyaltyPoints != null) {
                        val points = rewardLoyaltyPoints.toInt()
                        if (points > 0 && uiState.value.user?.loyalty == true) {
                            EarnedPointsSummary(
                                Modifier
                                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                    .background(AppColors.highlightBackground, RoundedCornerShape(8.dp)),
                                points.toString()
                            )
                        }
                    }
                    // Payment mode gets its own block only when the detail carries one; otherwise
                    // nothing takes its place and the button follows directly.
                    val paymentMode = uiState.value.orderInfo?.orderDetail?.paymentMode
                    if (paymentMode != null) {
                        OrderDetailsPaymentMode(
                            Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp).fillMaxWidth(),
                            paymentMode
                        )
                    }
                    // Uses the button's default text style, unlike the in-store branch, which
                    // passes an explicit one.
                    SecondaryTextButton(
                        Modifier.padding(start = 16.dp, top = 40.dp, end = 16.dp).fillMaxWidth(),
                        onClick = { onSecondaryClick() }
                    )
                    // Trailing space so the last control does not sit flush against the footer
                    // edge when the column is scrolled to its end.
                    Spacer(Modifier.height(36.dp))
                }
                // The footer is constrained only at the bottom, so its height comes from the
                // button plus padding. The content column above is then sized to stop at its top.
                Box(
                    modifier = Modifier
                        .shadow(2.dp)
                        .constrainAs(footer) {
                            bottom.linkTo(parent.bottom)
                        }
                ) {
                    // Same label, style and action in both branches; the click goes straight to
                    // viewModel.onPrimaryButtonClick.
                    PrimaryButton(
                        stringResource(2131952747),
                        TextStyle(
                            color = Color.White,
                            fontSize = 21.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = appFontFamily,
                            lineHeight = 24.sp
                        ),
                        Modifier.padding(16.dp).fillMaxWidth(),
                        height = 48.dp,
                        onClick = { viewModel.onPrimaryButtonClick() }
                    )
                }
            } else {
                // The in-store layout keeps the same content/footer constraints but shows the
                // store, a pickup code and in-store entries instead of order steps and shipments.
                val (content, footer) = createRefs()
                Column(
                    modifier = Modifier
                        .constrainAs(content) {
                            top.linkTo(parent.top)
                            bottom.linkTo(footer.top)
                            height = Dimension.fillToConstraints
                        }
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(top = 16.dp)
                ) {
                    Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp).fillMaxWidth()) {
                        // Same height capture into titleHeight as the online title, so the shared
                        // state is filled whichever branch renders.
                        Text(
                            text = stringResource(2131952680),
                            modifier = Modifier.measureDimension(80, MeasuredDimension.HEIGHT) { titleHeight.value = it },
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 24.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = appFontFamily,
                                lineHeight = 30.sp
                            )
                        )
                        // The store name falls back to an empty string while orderInfo is null.
                        Text(
                            text = stringResource(2131952677, uiState.value.orderInfo?.storeName ?: ""),
                            modifier = Modifier.padding(top = 4.dp),
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = appFontFamily,
                                lineHeight = 20.sp
                            )
                        )
                        // Unlike the online layout, this divider sits inside the padded header
                        // column.
                        HorizontalDivider(
                            Modifier.padding(top = 16.dp).extendHorizontally(16.dp).fillMaxWidth(),
                            1.dp,
                            AppColors.outline
                        )
                    }
                    Text(
                        text = stringResource(2131952678),
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                        style = TextStyle(
                            color = AppColors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = appFontFamily,
                            lineHeight = 20.sp
                        )
                    )
                    // Always rendered, even without order info, in which case it receives an empty
                    // code.
                    OrderCodeBox(
                        Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth(),
                        uiState.value.orderInfo?.pickupCode ?: ""
                    )
                    // The heading and list appear only for a non-empty list; a null list counts as
                    // empty.
                    val inStoreEntries = uiState.value.inStoreEntries ?: emptyList()
                    if (inStoreEntries.isNotEmpty()) {
                        Text(
                            text = stringResource(2131952675),
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = appFontFamily,
                                lineHeight = 20.sp
                            )
                        )
                        InStoreOrderEntries(
                            Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth(),
                            inStoreEntries
                        )
                    }
                    // As in the online branch, the price title and summary appear only once the
                    // order detail is present.
                    val detail = uiState.value.orderInfo?.orderDetail
                    if (detail != null) {
                        Text(
                            text = stringResource(2131952751),
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                            style = TextStyle(
                                color = AppColors.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = appFontFamily,
                                lineHeight = 20.sp
                            )
                        )
                        // Same rule as online: a nonzero points payment is formatted through
                        // Price, and otherwise the empty default is kept.
                        if (detail.payWithPoints != null && detail.payWithPoints != 0) {
                            payWithPointsAmount = Price(value = detail.payWithPoints?.toDouble() ?: 0.0).formatted()
                        }
                        // Passes detail.total for both total slots, where the online branch uses
                        // two separate totals. No onHeaderClick is given, so the header gets
                        // whatever default the composable defines, while the price tap still opens
                        // the price info.
                        CartPriceDetailComposable(
                            Modifier
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                .fillMaxWidth()
                                .border(1.dp, AppColors.outline, RoundedCornerShape(8.dp)),
                            16.dp,
                            detail.entries?.size ?: 0,
                            detail.total?.formatted() ?: "",
                            detail.total?.formatted() ?: "",
                            detail.amountToPay?.formatted() ?: "",
                            detail.totalDiscountWithoutPayWithPoints?.formatted(),
                            detail.entries?.all { it.product?.digitalProduct == true } ?: false,
                            detail.deliveryMode?.type,
                            detail.appliedPromotions ?: emptyList(),
                            emptyList<TaxUiModel>(),
                            uiState.value.orderInfo?.orderDetail?.deliveryCost?.value == 0.0,
                            payWithPointsAmount,
                            uiState.value.orderInfo?.deliveryCostLabel,
                            uiState.value.orderInfo?.orderDetail?.deliveryCost,
                            onPriceClick = { showPriceInfo.value = true }
                        )
                    }
                    // Passes an explicit 16.sp bold style and the click handler positionally, in
                    // contrast to the named onClick in the online branch.
                    SecondaryTextButton(
                        Modifier.padding(start = 16.dp, top = 40.dp, end = 16.dp).fillMaxWidth(),
                        TextStyle(
                            color = AppColors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = appFontFamily,
                            lineHeight = 20.sp
                        ),
                        { onSecondaryClick() }
                    )
                    // Keeps the same 36.dp gap above the footer as the online layout.
                    Spacer(Modifier.height(36.dp))
                }
                Box(
                    modifier = Modifier
                        .shadow(2.dp)
                        .constrainAs(footer) {
                            bottom.linkTo(parent.bottom)
                        }
                ) {
                    // Identical to the online footer button: the same label resource, white bold
                    // text and a direct call to onPrimaryButtonClick.
                    PrimaryButton(
                        stringResource(2131952747),
                        TextStyle(
                            color = Color.White,
                            fontSize = 21.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = appFontFamily,
                            lineHeight = 24.sp
                        ),
                        Modifier.padding(16.dp).fillMaxWidth(),
                        height = 48.dp,
                        onClick = { viewModel.onPrimaryButtonClick() }
                    )
                }
            }
        }
        // A changed helpers hash means the constraint set differs from the last pass, for example
        // after switching between online and in-store. onHelpersChanged lets the owner of the
        // layout react.
        if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
    }
}
