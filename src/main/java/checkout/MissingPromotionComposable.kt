/*
 * Renders a full-screen checkout page that lists online order entries with missing promotions and
 * lets the user edit them before moving on. All data arrives through MissingOffersUiState and
 * WishListUiState, and every user action is handed back through the callback parameters; the only
 * local state is the scroll position and the text and visibility of a toast. A Scaffold top bar
 * holds the title, a back icon, an optional close action and two heading texts. Below it, a
 * ConstraintLayout places the cart list above a bottom summary, a slide-in restore banner just
 * above the summary, and a half-transparent loading overlay across the whole area. The
 * uiState.goBack flag decides both whether the close action appears and which callback the
 * summary's checkout action fires.
 */
package checkout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.binding.R
import app.ui.cart.CartListComposable as CartList
import app.ui.cart.CartUiState
import app.ui.cart.FulfillmentType
import app.ui.common.ConfirmationToast
import app.ui.common.Toast
import app.ui.common.KVLoading
import app.ui.common.ErrorMessage
import app.ui.wishlist.WishListUiState
import cart.entry.RestoreEntry as RestoreEntryComposable
import ui.cart.summary.cartSummary as CartSummary
import app.compose.support.singleClickable
import app.ui.popup.noRippleClickable as clickableWithoutRipple
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The caller owns uiState and must supply a new state for anything on screen to change. isEditable
 * defaults to false and is only forwarded to the cart list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MissingPromotionComposable(
    modifier: Modifier = Modifier,
    uiState: MissingOffersUiState,
    wishListUiState: WishListUiState,
    isEditable: Boolean = false,
    onQuantitySelected: (OnlineOrderEntryUiModel, quantity: Int, position: Int) -> Unit,
    onDeleteOnlineEntry: (OnlineOrderEntryUiModel, Int) -> Unit,
    onRestoreEntry: () -> Unit,
    onAddToWishlist: (OnlineOrderEntryUiModel) -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    onBack: () -> Unit,
    onGoToPayment: () -> Unit,
    onErrorConsumed: () -> Unit,
) {

    // Controls the toast. The cart list's text callback sets it to true, and the toast's onDismiss
    // sets it back to false.
    var openRestoreEntryDialog by remember { mutableStateOf(false) }
    // Holds the text most recently passed by that same callback. It is not cleared on dismiss, so
    // it keeps the old value until the next callback replaces it.
    var searchText by remember { mutableStateOf("") }


    // Wraps both the Scaffold and the Toast so the toast, drawn later, sits above the whole page,
    // including the top bar.
    Box(modifier = modifier.background(Color.White)) {
        Scaffold(modifier = Modifier
            .background(Color.White)
            .fillMaxSize(),
            topBar = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    // The title Text fills the bar's width and is centered, so its position does
                    // not depend on the widths of the navigation icon and the actions.
                    CenterAlignedTopAppBar(
                        title = {
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = TextAlign.Center,
                                text = stringResource(id = R.string.missing_promotion_title),
                                fontSize = 20.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = IconSets.SemiBold,
                                color = ColorPalette.onSurface()
                            )
                        },
                        modifier = Modifier.background(Color.White),
                        navigationIcon = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_back), "back icon",

                                modifier = Modifier
                                    .padding(start = 16.dp)
                                    .clip(CircleShape)
                                    .clickableWithoutRipple {
                                        // Back uses a click without ripple, clipped to a circle,
                                        // and leaves navigation entirely to the caller.
                                        onBack()
                                    }, tint = Color.Unspecified
                            )
                        },
                        actions = {

                            if (uiState.goBack == true) {
                                // The close action shows only when goBack is exactly true; null or
                                // false hides it. Tapping it goes to payment, not back.
                                Row(
                                    modifier = Modifier.singleClickable {
                                        onGoToPayment()
                                    },
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.missing_promotion_close),
                                        modifier = Modifier.padding(end = 4.dp),
                                        style = TextStyle(
                                            color = ColorPalette.onSurface(),
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight(700),
                                            fontFamily = IconSets.SemiBold,
                                            lineHeight = 20.sp
                                        )
                                    )
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_close), "close icon",
                                        modifier = Modifier
                                            .padding(top = 4.dp, end = 16.dp)
                                            .size(16.dp),
                                        tint = Color.Unspecified
                                    )
                                }
                            }

                        },
                        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                            containerColor = ColorPalette.surface()
                        )
                    )
                    // These heading texts sit inside the topBar slot, so the Scaffold counts their
                    // height in innerPadding's top value, and the content below starts after them.
                    Text(
                        text = stringResource(id = 2131952550),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = TextStyle(
                            color = ColorPalette.onSurface(),
                            fontSize = 24.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = IconSets.SemiBold,
                            lineHeight = 30.sp
                        )
                    )
                    Text(
                        text = stringResource(id = 2131952549),
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                        style = TextStyle(
                            color = ColorPalette.onSurface(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = IconSets.SemiBold,
                            lineHeight = 20.sp
                        )
                    )
                    // A 1dp line, with a 16dp gap above it, ends the header.
                    Divider(
                        modifier = Modifier.padding(top = 16.dp),
                        thickness = 1.dp,
                        color = ColorPalette.divider()
                    )
                }
            }

        ) { innerPadding ->

            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = innerPadding.calculateTopPadding())
                    .background(Color.White),
            ) {
                // One reference per constrained child. The list, the banner and the overlay all
                // position themselves relative to the summary or to the parent.
                val (cartList, summary, restoreEntry, loading, divider) = createRefs()
                // Remembered here so the list keeps its scroll position across recompositions
                // triggered by new uiState.
                val lazyListState = rememberLazyListState()

                // Arguments are positional, so their order must follow CartList's parameter list
                // exactly. A fresh CartUiState() is passed alongside this screen's state, and
                // events this screen does not handle get empty lambdas.
                CartList(
                    Modifier.constrainAs(cartList) {
                        // The list runs from the parent's top down to the summary's top. With
                        // fillToConstraints, its height equals that gap, so a taller summary
                        // shrinks the list instead of covering it.
                        top.linkTo(parent.top)
                        bottom.linkTo(summary.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    },
                    true,
                    lazyListState,
                    CartUiState(),
                    uiState,
                    wishListUiState,
                    FulfillmentType.ONLINE,
                    isEditable,
                    false,
                    { },
                    { entry, position ->
                        onDeleteOnlineEntry(entry, position)
                    },
                    onQuantitySelected,
                    { value ->
                        openRestoreEntryDialog = true
                        // Both values are remembered state, so setting them recomposes the Toast
                        // with the new text already visible.
                        searchText = value
                    },
                    { _, _ -> },
                    { },
                    onAddToWishlist,
                    { _, _ -> },
                    onMissingPromotionClick,
                    { },
                    { },
                    { },
                    { entry, _ -> },
                    { },
                )

                // Pinned to the bottom edge. When cartState or cart is null, total and subTotal
                // become empty strings while shipping is passed as null.
                CartSummary(
                    modifier = Modifier
                        .background(ColorPalette.background())
                        .constrainAs(summary) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.fillToConstraints
                            // The summary takes its content's height but may shrink if the
                            // constraints leave less room.
                            height = Dimension.preferredWrapContent
                        },
                    cartType = FulfillmentType.ONLINE,
                    total = uiState.cartState?.cart?.totalPriceWithTax?.formattedValue ?: "",
                    subTotal = uiState.cartState?.cart?.subTotal?.formattedValue ?: "",
                    shipping = uiState.cartState?.cart?.deliveryCost?.formattedValue,
                    onGoToCheckout = {
                        if (uiState.goBack == true) onGoToPayment() else onBack()
                    }
                )

                // Visibility follows showRestorePopup. The banner slides in from half its height
                // below over 300 ms, and slides out by four times its height over 600 ms. For
                // example, a 100px banner starts 50px low and leaves toward 400px below.
                AnimatedVisibility(
                    visible = uiState.showRestorePopup,
                    modifier = Modifier.constrainAs(restoreEntry) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(summary.top)
                    },
                    enter = slideInVertically(tween(durationMillis = 300)) { it / 2 },
                    exit = slideOutVertically(tween(durationMillis = 600)) { it * 4 }
                ) {
                    // A tap only reports onRestoreEntry; hiding the banner depends on the caller
                    // setting showRestorePopup to false.
                    RestoreEntryComposable(
                        Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                        stringResource(id = 2131952201),
                        { onRestoreEntry() }
                    )
                }

                // Declared last in the layout, so it draws over the list, the summary and the
                // banner, and covers the full area while shown.
                Box(
                    modifier = Modifier
                        .constrainAs(loading) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                            // When not loading, the overlay is marked gone, so it is neither
                            // displayed nor given space.
                            visibility = if (uiState.isLoading) Visibility.Visible else Visibility.Gone
                        }
                        .background(ColorPalette.background().copy(alpha = 0.5f)),
                    contentAlignment = Alignment.Center
                ) {
                    KVLoading()
                }
            }
        }
        // Reads the remembered flag and text; dismissing only hides it and leaves searchText
        // unchanged.
        Toast(
            visible = openRestoreEntryDialog,
            onDismiss = { openRestoreEntryDialog = false }
        ) { Text(searchText) }
    }

    // Placed after the Box, so it is drawn whenever uiState.error is non-null and stays until the
    // caller clears the error after onErrorConsumed.
    if (uiState.error != null) {
        // Falls back to an empty body text when the error's cause carries no message.
        ErrorMessage(
            title = stringResource(id = 2131951848),
            text = uiState.error.cause.message ?: "",
            onDismiss = { onErrorConsumed() }
        )
    }
}
