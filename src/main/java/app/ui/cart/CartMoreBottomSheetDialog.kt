/*
 * Shows a modal bottom sheet of cart actions and reports the chosen one through
 * onMoreItemSelected. CartMoreBottomSheetDialog picks entries from CartMoreItem.items() by
 * fulfillment type and works out each entry's enabled state and colour from the flags. It then
 * draws each entry with CartMoreItemComposable. Tapping an enabled row both reports its CartAction
 * and hides the sheet, while disabled rows use the disabled colour and ignore taps.
 */
package app.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.singleClickable as debouncedClickable
import app.ui.common.modalBottomSheet
import ui.theme.IconSets.primaryIcons as defaultFontFamily
import ui.theme.ColorPalette.textDisabled as disabledColor
import ui.theme.ColorPalette.dividerColor
import ui.theme.ColorPalette.textColor

/**
 * isDisabled only affects the ONLINE list, while isLocked and restrictOffline only affect the list
 * for every other cart type.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun CartMoreBottomSheetDialog(
    cartType: FulfillmentType,
    isDisabled: Boolean = false,
    isLocked: Boolean = false,
    restrictOffline: Boolean = false,
    onDismiss: () -> Unit,
    onMoreItemSelected: (CartAction) -> Unit
) {
    // The sheet supplies the content modifier and a nullable hideSheet callback, which is skipped
    // when null.
    modalBottomSheet(
        onDismiss = onDismiss
    ) { modifier, hideSheet ->
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            when (cartType) {
                FulfillmentType.ONLINE -> {
                    // Online carts list only ONLINE items, leaving out the ORDER_CONFIRMATION
                    // action.
                    val items = CartMoreItem.items()
                        .filter {
                            it.fulfillmentType == FulfillmentType.ONLINE
                                    && it.action != CartAction.ORDER_CONFIRMATION
                        }
                        .filter { it.fulfillmentType == FulfillmentType.ONLINE }
                    // When isDisabled is true, every online row is greyed and cannot be tapped;
                    // here the action is reported before the sheet is hidden.
                    items.forEachIndexed { index, item ->
                        CartMoreItemComposable(
                            icon = painterResource(item.icon),
                            text = stringResource(item.text),
                            color = if (isDisabled) disabledColor else item.color,
                            showDivider = index != items.size - 1,
                            clickable = !isDisabled,
                            onSelectOption = {
                                onMoreItemSelected(item.action)
                                hideSheet?.invoke()
                            }
                        )
                    }
                }

                else -> {
                    // Every cart type other than ONLINE lands here and lists the OFFLINE items.
                    val items = CartMoreItem.items()
                        .filter { it.fulfillmentType == FulfillmentType.OFFLINE }
                    // A row cannot be tapped when isLocked is set, or when its action falls
                    // between RESET_OFFLINE and DELETE_SELECTED_OFFLINE in enum declaration order
                    // while restrictOffline is false. For example, RESET_OFFLINE with both flags
                    // false is greyed, but it becomes tappable once restrictOffline is true.
                    items.forEachIndexed { index, item ->
                        val clickable = !(
                                (
                                        item.action in CartAction.RESET_OFFLINE..CartAction.DELETE_SELECTED_OFFLINE
                                                && !restrictOffline
                                        )
                                        || isLocked
                                )
                        // Unlike the online list, this list hides the sheet before it reports the
                        // action.
                        CartMoreItemComposable(
                            icon = painterResource(item.icon),
                            text = stringResource(item.text),
                            color = if (clickable) item.color else disabledColor,
                            showDivider = index != items.size - 1,
                            clickable = clickable,
                            onSelectOption = {
                                hideSheet?.invoke()
                                onMoreItemSelected(item.action)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one icon-and-label row with an optional divider below it, and takes taps through the
 * debounced click modifier only while clickable is true.
 */
@Composable
fun CartMoreItemComposable(
    modifier: Modifier = Modifier,
    icon: Painter,
    text: String,
    color: Color = Color.Unspecified,
    showDivider: Boolean = true,
    clickable: Boolean = true,
    onSelectOption: () -> Unit
) {
    // The click handler sits on the whole column, so a tap on the divider below the row also
    // selects it.
    Column(
        modifier = if (clickable) modifier.debouncedClickable { onSelectOption() } else Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon takes the same tint as the label, so a disabled row greys both.
            Icon(
                painter = icon,
                contentDescription = "cart item icon",
                tint = color
            )
            // The explicit color argument overrides the style's textColor, which only shows when
            // color is left at Color.Unspecified.
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth(),
                color = color,
                style = TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = defaultFontFamily,
                    lineHeight = 20.sp
                )
            )
        }
        // Callers pass false only for the last row, so with three rows the first two get dividers.
        if (showDivider) {
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = dividerColor
            )
        }
    }
}
