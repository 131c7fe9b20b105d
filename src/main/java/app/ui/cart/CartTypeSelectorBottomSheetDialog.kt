/*
 * Builds a bottom-sheet picker for choosing the cart's FulfillmentType.
 * CartTypeSelectorBottomSheetDialog hosts CartTypeSelectorComposable inside modalBottomSheet.
 * CartTypeSelectorComposable lays out a title, one CartTypeComposable card per selectable type,
 * and a dismiss label. A tap on a card passes the type up through onClick to onCartTypeSelection,
 * and the sheet wrapper closes the sheet before handing the type to the caller. None of these
 * functions holds state: which card is highlighted comes only from comparing each type with the
 * currentCartType the caller passes in.
 */
package app.ui.cart

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.modalBottomSheet
import app.compose.support.clickableItem
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun CartTypeComposable(
    modifier: Modifier = Modifier,
    cartType: FulfillmentType,
    selected: Boolean = false,
    onClick: (FulfillmentType) -> Unit
) {
    // One shape serves both clip and border, so the tap feedback and the outline share the same
    // 8dp corners.
    val rounded = RoundedCornerShape(8.dp)

    // Modifier order matters here: clip comes before clickableItem, so click feedback stays inside
    // the rounded shape, and border is added last, drawing the outline on top.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clip(rounded)
            .clickableItem { onClick(cartType) }
            .border(
                width = 1.dp,
                color = if (selected) ColorPalette.selectedBorderColor() else ColorPalette.borderColor(),
                shape = rounded
            ),
    ) {
        // weight(1f) gives the text column all width left after the icon, which keeps the icon at
        // the end; the column needs no end padding because the icon carries its own.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                .weight(1f),

            ) {
            // Only ONLINE gets the online texts; every other type, whatever its name, falls into
            // the else branch and shows the offline title and description.
            when (cartType) {
                FulfillmentType.ONLINE -> {
                    Text(
                        text = stringResource(id = R.string.online_cart),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W700,
                            fontFamily = IconSets.primaryIcons(),
                            color = ColorPalette.textColor(),
                            lineHeight = 20.sp
                        )
                    )
                    Text(
                        text = stringResource(id = R.string.online_cart_desc),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = IconSets.primaryIcons(),
                            color = ColorPalette.textColor(),
                            lineHeight = 20.sp
                        )
                    )
                }

                else -> {
                    Text(
                        text = stringResource(id = R.string.offline_cart),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W700,
                            fontFamily = IconSets.primaryIcons(),
                            color = ColorPalette.textColor(),
                            lineHeight = 20.sp
                        )
                    )
                    Text(
                        text = stringResource(id = R.string.offline_cart_desc),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = IconSets.primaryIcons(),
                            color = ColorPalette.textColor(),
                            lineHeight = 20.sp
                        )
                    )
                }
            }
        }
        // The icon uses the same ONLINE-versus-everything-else split as the texts, and
        // Color.Unspecified leaves the drawable's own colors untinted.
        Icon(
            painter = painterResource(
                id =
                if (cartType == FulfillmentType.ONLINE) {
                    R.drawable.ic_online_cart_icon
                } else  {
                    R.drawable.ic_offline_cart_icon
                }
            ),
            contentDescription = "end icon",
            tint = Color.Unspecified,
            modifier = Modifier
                .padding(end = 16.dp),
        )
    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun CartTypeSelectorBottomSheetDialog(
    currentCartType: FulfillmentType,
    onCartTypeSelection: (FulfillmentType) -> Unit,
    onDismiss: () -> Unit,
) {
    // dismiss may be null; because both callbacks use dismiss?.invoke(), a selection is still
    // forwarded when it is null, but the sheet is not closed from here.
    modalBottomSheet(
        onDismiss = onDismiss,
    ) { modifier, dismiss ->
        CartTypeSelectorComposable(
            modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 52.dp),
            currentCartType = currentCartType,
            onCartTypeSelection = {
                dismiss?.invoke()
                onCartTypeSelection(it)
            },
            onDismiss = { dismiss?.invoke() }
        )
    }
}


/**
 * Holds the sheet's content with no dependence on the sheet itself, so it can be placed in any
 * container that supplies the modifier and callbacks.
 */
@Composable
fun CartTypeSelectorComposable(
    modifier: Modifier = Modifier,
    currentCartType: FulfillmentType,
    onCartTypeSelection: (FulfillmentType) -> Unit,
    onDismiss: () -> Unit
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(
            text = stringResource(id = R.string.choose_cart),
            style = TextStyle(
                fontSize = 21.sp,
                fontWeight = FontWeight.W700,
                fontFamily = IconSets.primaryIcons(),
                color = ColorPalette.textColor(),
                lineHeight = 24.sp
            )
        )

        // OFFLINE_MIXED is filtered out, so it can never be picked here; if currentCartType is
        // OFFLINE_MIXED, the selected check is false for every card shown, so no card is
        // highlighted. Each card gets 16dp above and below, and onCartTypeSelection is passed
        // straight through as its onClick.
        FulfillmentType.entries.filter { it != FulfillmentType.OFFLINE_MIXED }.forEach { cartType ->
            CartTypeComposable(
                cartType = cartType,
                selected = currentCartType == cartType,
                modifier = Modifier.padding(vertical = 16.dp),
                onClick = onCartTypeSelection
            )
        }

        // clickable comes before padding in the chain, so the tap area also covers the 16dp gap
        // above the label; tapping it calls only onDismiss and makes no selection.
        Text(
            stringResource(id = R.string.dismiss),
            modifier = Modifier
                .clickable(onClick = { onDismiss() })
                .align(Alignment.CenterHorizontally)
                .padding(top = 16.dp),
            style = TextStyle(
                fontSize = 21.sp,
                fontWeight = FontWeight.W400,
                fontFamily = IconSets.primaryIcons(),
                color = ColorPalette.textColor(),
                lineHeight = 24.sp
            )
        )
    }
}
