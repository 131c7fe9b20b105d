/*
 * Renders the checkout payment step from a PaymentUiState and forwards user actions to the
 * callbacks the caller supplies. The screen sorts the order's delivery groups by fulfilment
 * channel and turns their presence into boolean combinations. Those flags, the groups and the
 * callbacks are passed to PaymentScreenContent inside a Scaffold with back and close icons.
 * Overlays for loading, product overview, order summary, payment start and errors are drawn from
 * fields of the state. A separate gift card sheet hosts a two-route navigation graph whose colour
 * and visibility are held in local state.
 */
package app.ui.payment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import analytics.pages.PageType2
import app.analytics5.TitleTapEvent as AnalyticsEvent
import app.analytics5.AlertType as AnalyticsEventType
import app.analytics.FirebaseTracker
import app.ui.common.KVLoading
import app.ui.common.KVTooltipScreen
import app.ui.common.ModalBottomSheet
import app.ui.common.Tooltip
import app.ui.common.GenericSingleButtonDialog as kvHeader
import ui.theme.ColorPalette
import app.compose.support.clickAction as modifierClickable
import checkout.FulfilmentChannel
import com.gartetra.asw.consumer2.network.model.order.GiftCard
import app.payment.ui.PaymentModeUiModel
import app.ui.product_legacy.ProductsOverviewComposable

/**
 * Stateless towards its inputs: every visible overlay is derived from uiState or from the two
 * remembered flags below, so a dismissal that only calls back to the caller takes effect once the
 * caller changes uiState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentScreen(
    modifier: Modifier = Modifier,
    uiState: PaymentUiState,
    onBack: () -> Unit,
    onClose: () -> Unit,
    switchPayWithPoints: (Boolean) -> Unit,
    onPaymentModeSelect: (PaymentModeUiModel) -> Unit,
    onConsentSwitch: (ConsentType, Boolean) -> Unit,
    onTermsCheck: (ConsentType) -> Unit,
    onGiftCardDetail: (String) -> Unit,
    onAddGiftCardToCart: (GiftCard) -> Unit,
    onDeleteGiftCardFromCart: (GiftCard) -> Unit,
    onProceed: () -> Unit,
    onRetry: () -> Unit,
    onSetDeliveryPromiseError: () -> Unit,
    onGetProductsOverview: () -> Unit,
    onClearProductsOverview: () -> Unit,
    onSellerInfo: (String) -> Unit,
    onTermsLink: (String) -> Unit = {},
) {
    // Keyed on Unit, so the screen view is logged once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.CheckoutPaymentPage())
    }

    // When deliveryOrderGroups is null, the safe calls give null here and below, and every
    // availability flag ends up false.
    val fpGroup = uiState.deliveryOrderGroups?.find { it.type == FulfilmentChannel.FP }
    val tpGroups = uiState.deliveryOrderGroups?.filter { it.type == FulfilmentChannel.TP }
    val digitalGroups = uiState.deliveryOrderGroups?.filter { it.type == FulfilmentChannel.DIGITAL }

    // FP needs one matching group, while TP and DIGITAL need a non-empty list, because find
    // returns the first match and filter returns all matches.
    val isfpAvailable = fpGroup != null
    val istpAvailable = !tpGroups.isNullOrEmpty()
    val isDigitalAvailable = !digitalGroups.isNullOrEmpty()

    // With groups [FP, TP], for example, the result is isfpTpAvailable true,
    // isAllDeliveryModesAvailable false and isfpOnlyAvailable false; the pair flags are not
    // exclusive, so isAllDeliveryModesAvailable true also makes all three pair flags true.
    val isfpTpAvailable = isfpAvailable && istpAvailable
    val isfpDigitalAvailable = isfpAvailable  && isDigitalAvailable
    val isAllDeliveryModesAvailable = isfpAvailable && istpAvailable && isDigitalAvailable
    val istpDigitalAvilable = istpAvailable && isDigitalAvailable
    val isfpOnlyAvailable = isfpAvailable && !istpAvailable && !isDigitalAvailable
    val istpOnlyAvailable = !isfpAvailable && istpAvailable && !isDigitalAvailable
    val isDigitalOnlyAvailable = !isfpAvailable && !istpAvailable && isDigitalAvailable

    // The MutableState object itself is passed to PaymentScreenContent as newsletterState, so
    // writes made there and the order summary sheet's dismiss below act on the same value.
    val backIconState = remember {
        mutableStateOf(false)
    }
    var backIconvisible by backIconState

    // Shared the same way as termsState, which lets content code open the gift card sheet at the
    // bottom of this function.
    val giftCardPopupState = remember {
        mutableStateOf(false)
    }
    var showGiftCardPopup by giftCardPopupState

    val ctx = LocalContext.current

    // Restarts only when deliveryPromiseError changes, so an unchanged non-null error does not
    // call onSetDeliveryPromiseError again on recomposition.
    LaunchedEffect(uiState.deliveryPromiseError) {
        if (uiState.deliveryPromiseError != null) {
            onSetDeliveryPromiseError()
        }
    }

    // Logs the same click event with type INFORMATION and "page" whichever Tooltip it is given;
    // the label is read through the context captured above.
    val onTooltip: (Tooltip) -> Unit = {
        FirebaseTracker.logEvent(AnalyticsEvent(ctx.getString(R.string.click_event), AnalyticsEventType.INFORMATION, "page"))
    }

    // The trailing lambda's onTooltip parameter shadows the val above, so PaymentScreenContent
    // receives whatever KVTooltipScreen passes in.
    KVTooltipScreen(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        onTooltip = onTooltip
    ) { onTooltip ->
        Scaffold(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize(),
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        Icon(
                            painter = painterResource(2131165572),
                            contentDescription = "back icon",
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .clip(CircleShape)
                                .modifierClickable { onBack() },
                            tint = Color.Black
                        )
                    },
                    actions = {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .clip(CircleShape)
                                .modifierClickable { onClose() },
                            tint = Color.Black
                        )
                    }
                )
            }
        ) { paddingValues ->
            PaymentScreenContent(
                modifier = modifier,
                uiState = uiState,
                isFirstPartyOnly = isfpOnlyAvailable,
                firstPartyGroup = fpGroup,
                isTpOnly = istpOnlyAvailable,
                tpGroups = tpGroups,
                isMixedTp = isDigitalOnlyAvailable,
                mixedGroups = digitalGroups,
                isFpAndTp = isAllDeliveryModesAvailable,
                isFpAndTpMixed = isfpTpAvailable,
                isTpAndMixed = isfpDigitalAvailable,
                isMixedOnly = istpDigitalAvilable,
                onEmail = onSellerInfo,
                onNewsletter = switchPayWithPoints,
                onStartPayment = onGetProductsOverview,
                onConsent = onConsentSwitch,
                onTerms = onTermsCheck,
                onGiftCardInfo = onTermsLink,
                onGoToConfirmation = onProceed,
                newsletterState = backIconState,
                context = ctx,
                onTooltip = onTooltip,
                onGiftCard = onDeleteGiftCardFromCart,
                onPaymentMode = onPaymentModeSelect,
                termsState = giftCardPopupState,
            ).content(paddingValues)
        }

        // Semi-transparent overlay: white at alpha 0.5 with 16 dp rounded corners, drawn while
        // isLoading is true.
        if (uiState.isLoading) {
            KVLoading(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
            )
        }

        // Shown only for a non-empty list; the sheet stays open until onClearProductsOverview
        // leads the caller to empty or null productsOverview.
        if (!uiState.productsOverview.isNullOrEmpty()) {
            ModalBottomSheet(
                containerColor = ColorPalette.background,
                onDismiss = { onClearProductsOverview() }
            ) { sheetModifier, _ ->
                ProductsOverviewComposable(
                    modifier = sheetModifier,
                    title = stringResource(R.string.sellId),
                    entries = uiState.productsOverview ?: emptyList(),
                    onLinkClick = onSellerInfo
                )
            }
        }

        // Dismissing clears the shared flag directly, without going through any callback.
        if (backIconvisible) {
            ModalBottomSheet(
                containerColor = Color.White,
                onDismiss = { backIconvisible = false }
            ) { sheetModifier, _ ->
                OrderSummarySheet(
                    modifier = sheetModifier,
                    uiState = uiState
                )
            }
        }

        // The Column wrapper gives AnimatedVisibility a column scope, so showing and hiding the
        // full-size loader for startPayment uses the column's default enter and exit animations.
        Column {
            AnimatedVisibility(visible = uiState.startPayment) {
                KVLoading(
                    modifier = Modifier
                        .fillMaxSize()
                )
            }
        }

        // A null appMessage shows empty content text, and dismissing the dialog calls onRetry
        // rather than clearing the error here.
        uiState.error?.let { error ->
            kvHeader(
                title = stringResource(2131952229),
                content = error.appMessage ?: "",
                buttonText = stringResource(2131951823),
                onDismiss = onRetry
            )
        }
    }

    // Placed outside KVTooltipScreen, so this sheet is composed after all of the tooltip screen's
    // content.
    if (showGiftCardPopup) {
        // Remembered inside the if block, so the colour is discarded when the popup closes and
        // starts again as white on the next opening.
        var overlayColor by remember {
            mutableStateOf(Color.White)
        }

        ModalBottomSheet(
            containerColor = overlayColor,
            onDismiss = { showGiftCardPopup = false }
        ) { modifier, hideSheet ->
            val navController = rememberNavController()

            // A new navController is remembered each time the sheet opens, so it always starts at
            // MANUAL_ADD. If giftCardInfo is already non-null at that point, this effect jumps
            // straight to the detail route. Each later change to a non-null value navigates again.
            LaunchedEffect(uiState.giftCardInfo) {
                if (uiState.giftCardInfo != null) {
                    navController.navigate("GIFT_CARD_DETAIL")
                }
            }

            // All four transitions are None, so switching between the two routes inside the sheet
            // happens without animation.
            NavHost(
                navController = navController,
                startDestination = "MANUAL_ADD",
                modifier = modifier,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None }
            ) {
                // Closing calls hideSheet when the sheet supplies one and then clears the flag, so
                // the popup leaves composition even when hideSheet is null.
                composable("MANUAL_ADD") {
                    GiftCardNumberScreen(
                        uiState = uiState,
                        onGiftCardDetail = onGiftCardDetail,
                        onContainerColor = { overlayColor = it },
                        onClose = {
                            hideSheet?.invoke()
                            showGiftCardPopup = false
                        }
                    )
                }
                // Back pops to MANUAL_ADD. Adding a card first reports the card to the caller and
                // then closes the sheet in the same order as onClose above.
                composable("GIFT_CARD_DETAIL") {
                    GiftCardDetailScreen(
                        uiState = uiState,
                        onBack = { navController.popBackStack() },
                        onContainerColor = { overlayColor = it },
                        onAddGiftCardToCart = { giftCard ->
                            onAddGiftCardToCart(giftCard)
                            hideSheet?.invoke()
                            showGiftCardPopup = false
                        }
                    )
                }
            }
        }
    }
}
