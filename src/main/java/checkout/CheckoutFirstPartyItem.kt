/*
 * Renders the checkout section for first-party items: a heading, the delivery-mode selector, and
 * then a body chosen by uiState.selectedType. Pickup shows a store selector and one
 * DeliveryPromise row per promise. Delivery shows the address, a divider, and then either a
 * suggested-address error or the slot picker, depending on showWrongAddressPopup. A
 * missing-products bottom sheet is added whenever showMissingProducts is set, whatever the mode.
 * The composable keeps no state beyond one remembered error message: every user action goes up
 * through the callbacks, and what shows next depends only on the CheckoutUiState the caller passes
 * back.
 */
package checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.form2.FieldErrorComposable
import app.form2.FieldErrorMessage
import app.form2.FieldErrorType
import app.ui.common.TooltipModel
import app.ui.common.modalBottomSheet
import app.ui.product_legacy.MissingProductsComposable
import app.ui.store.DeliveryPromise
import app.ui.store.DeliveryPromiseUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * All input comes from uiState and all events leave through the callbacks. Only
 * onDeliveryPromiseSelect has a no-op default, so a caller that ignores promise selection may
 * leave it out.
 */
@Composable
fun CheckoutFirstPartyItem(
    modifier: Modifier = Modifier,
    uiState: CheckoutUiState,
    onCheckoutTypeSelected: (DeliveryModeUiModel) -> Unit,
    onStoreSelect: () -> Unit,
    onTooltip: (TooltipModel) -> Unit,
    onSlotSelect: (DeliverySlotUiModel) -> Unit,
    onAddressEdit: () -> Unit,
    onDeliveryPromiseSelect: (DeliveryPromiseUiModel) -> Unit = {},
    onMissingProductsClick: (DeliveryPromiseUiModel) -> Unit,
    onMissingProductsDismiss: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            text = stringResource(id = R.string.checkout_mode_title),
            style = TextStyle(
                color = ColorPalette.primaryText(),
                fontSize = 24.sp,
                fontWeight = FontWeight.W700,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 30.sp
            )
        )
        // The selector reads the whole uiState and reports the chosen mode through
        // onCheckoutTypeSelected. The branch below changes only after the caller updates
        // selectedType.
        CheckoutTypeSelectorComposable(
            modifier = Modifier
                .background(color = Color.White)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth(),
            checkoutUiState = uiState,
            onCheckoutTypeSelected = onCheckoutTypeSelected,
            onTooltip = onTooltip
        )
        // Only PICKUP and DELIVERY have content here; any other value falls into an empty branch,
        // which leaves just the heading and the selector.
        when (uiState.selectedType) {
            CheckoutDeliveryType.PICKUP -> {
                CheckoutStoreSelectorComposable(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    orderEntry = uiState.pickupOrder,
                    onStoreSelection = onStoreSelect
                )
                // The promise heading shows even when deliveryPromises is null or empty, and it is
                // clipped to one line with an ellipsis.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .fillMaxWidth(),
                    text = stringResource(id = R.string.delivery_promise_title),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = ColorPalette.primaryText(),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W700,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 30.sp
                    )
                )
                // A null list draws no rows. Each row's onSelect closes over its own promise, so
                // the callback learns which one was tapped, while the missing-products click is
                // forwarded unchanged.
                uiState.deliveryPromises?.forEach { promise ->
                    DeliveryPromise(
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        deliveryPromise = promise,
                        onSelect = { onDeliveryPromiseSelect.invoke(promise) },
                        onMissingProductsClick = onMissingProductsClick
                    )
                }

            }

            CheckoutDeliveryType.DELIVERY -> {
                // The name join is null-safe: with no address the name is a single space, and with
                // only a first name it is that name followed by a trailing space.
                CheckoutAddressChange(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    name = (uiState.deliveryAddress?.firstName ?: "") + " " + (uiState.deliveryAddress?.lastName ?: ""),
                    address = uiState.deliveryAddress,
                    onAddressEdit = onAddressEdit
                )

                // The divider has only top padding, so it runs edge to edge under the padded
                // address block.
                Divider(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    thickness = 1.dp,
                    color = ColorPalette.divider()
                )

                // The suggested-address error replaces the whole slot section, so no slot can be
                // picked while the flag is set.
                if (uiState.showWrongAddressPopup) {
                    val context = LocalContext.current
                    // Both remembered values live inside this branch, so they are dropped when the
                    // flag turns false and rebuilt the next time it turns true.
                    val errorType = remember { FieldErrorType.SUGGESTED_ADDRESS }
                    // Resolved once from the error type's string resources
                    val errorMessage = remember {
                        FieldErrorMessage(
                            context.getString(errorType.titleRes),
                            errorType.subtitleRes?.let { context.getString(it) }
                        )
                    }
                    FieldErrorComposable(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        fieldErrorMessage = errorMessage
                    )
                } else {
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        text = stringResource(id = R.string.checkout_delivery_slot_title),
                        style = TextStyle(
                            color = Color(0xFF000000),
                            fontSize = 24.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 30.sp
                        )
                    )
                    // A null slot list is passed as an empty list rather than skipping the
                    // composable.
                    DeliverySlotsComposable(
                        Modifier.padding(top = 16.dp),
                        slots = uiState.deliverySlots ?: emptyList(),
                        selectedSlot = uiState.selectedSlot,
                        onSlotSelect = onSlotSelect
                    )
                }
            }

            else -> {}
        }

        // The sheet is composed only while showMissingProducts is true, in either mode. Its
        // content reads deliveryPromiseProducts and falls back to a null title and subtitle and to
        // empty product lists. A set flag with no products therefore still composes the sheet,
        // with nothing in either list.
        if (uiState.showMissingProducts) {
            modalBottomSheet(
                sheetBackgroundColor = ColorPalette.surface(),
                content = { modifier, elevation ->
                    MissingProductsComposable(
                        modifier = modifier,
                        title = uiState.deliveryPromiseProducts?.deliveryPromise?.dateLabel,
                        subtitle = uiState.deliveryPromiseProducts?.deliveryPromise?.subtitle,
                        availableProducts = uiState.deliveryPromiseProducts?.availableProducts
                            ?: emptyList(),
                        missingProducts = uiState.deliveryPromiseProducts?.missingProducts
                            ?: emptyList()
                    )
                },
                onDismiss = onMissingProductsDismiss
            )
        }

    }
}
