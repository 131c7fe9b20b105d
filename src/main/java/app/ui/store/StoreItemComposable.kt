/*
 * Draws one pickup store entry for a store list: a logo with an optional distance badge, an
 * address built from optional fields, an optional heading label and a forward arrow, with a select
 * button and a divider below. StoreItemComposable owns the layout and calls
 * StoreItemAvailablePickupLabel only for the heading. The whole column reports the store through
 * onStoreDetail. The button calls onStoreSelect with no argument, so the caller must already know
 * which store the lambda belongs to.
 */
package app.ui.store

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.kvButton as AppButton
import app.compose.support.clickableItem
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Small outlined tag. The clip and the border both use the same 4dp rounded shape, so the border
 * follows the clipped corners. The text sits inside 8dp of horizontal and 4dp of vertical padding.
 */
@Composable
fun StoreItemAvailablePickupLabel(
    modifier: Modifier = Modifier,
    text: String,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .border(
                width = 1.dp,
                color = ColorPalette.lineColor(),
                shape = RoundedCornerShape(4.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            text = text,
            style = TextStyle(
                color = ColorPalette.pickupLabelTextColor(),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 12.sp
            )
        )
    }
}

/**
 * Stateless. Every shown value comes from store on each recomposition, and both user actions go
 * out through the two callbacks.
 */
@Composable
fun StoreItemComposable(
    modifier: Modifier = Modifier,
    store: PickupStoreResponseUiModel,
    onStoreSelect: () -> Unit,
    onStoreDetail: (PickupStoreResponseUiModel) -> Unit
) {
    // clickableItem comes before padding in the chain, so the tappable area also covers the 16dp
    // top padding.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .clickableItem { onStoreDetail(store) }
            .padding(top = 16.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
        ) {
            // With weight(1f, fill = false), the text column takes at most the width left after
            // the forward icon but can stay narrower. This keeps the 16dp arrow from being pushed
            // off the row by long addresses.
            Column(
                modifier = Modifier.weight(1f, fill = false)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Color.Unspecified leaves the drawable's own colors untinted.
                    Icon(
                        painter = painterResource(id = R.drawable.start_logo),
                        contentDescription = "acme logo",
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .width(20.dp)
                    )
                    store.pickupStoreResponse.pickupLocation?.distance?.let { distnace ->
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .clip(CircleShape)
                                .background(ColorPalette.distanceBackgroundColor(), CircleShape)
                        ) {
                            Text(
                                modifier = Modifier.padding(4.dp),
                                text = "${distnace.toDouble()} KM",
                                style = TextStyle(
                                    color = ColorPalette.distanceTextColor(),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = IconSets.primaryIcons,
                                    lineHeight = 12.sp
                                )
                            )
                        }
                    }
                }

                // All three address parts go through the same nullable chain. A null at any link
                // makes that part null, and the builder below then skips it.
                val addressLine =
                    store.pickupStoreResponse.pickupLocation?.storeMasterData?.address?.addressLine
                val postalCode =
                    store.pickupStoreResponse.pickupLocation?.storeMasterData?.address?.postalCode
                val city = store.pickupStoreResponse.pickupLocation?.storeMasterData?.address?.city

                // Each part is added only when it is non-null and non-empty. For example,
                // addressLine "Main St 1", postalCode "12345" and city "Springfield" give "Main St
                // 1\n12345, Springfield". If all three are missing, the result is an empty string.
                val addressString = buildString {
                    addressLine?.let {
                        if (it.isNotEmpty()) {
                            append(it).append("\n")
                        }
                    }
                    postalCode?.let {
                        if (it.isNotEmpty()) {
                            append(it).append(", ")
                        }
                    }
                    city?.let {
                        if (it.isNotEmpty()) {
                            append(it)
                        }
                    }
                }

                // This text is still laid out with its 8dp top padding when addressString is
                // empty.
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = addressString,
                    style = TextStyle(
                        color = ColorPalette.addressTextColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )

                // The bordered label is added only when heading is non-null.
                store.heading?.let {
                    StoreItemAvailablePickupLabel(
                        modifier = Modifier.padding(top = 8.dp),
                        text = it
                    )
                }
            }
            // Placed after the weighted column, so it stays at the row's end and is centered
            // vertically by the row alignment.
            Icon(
                painter = painterResource(id = R.drawable.forward_icon),
                contentDescription = "go icon",
                tint = Color.Unspecified,
                modifier = Modifier
                    .size(16.dp),
            )
        }
        // Padded only at the start, top and end, so the spacing below comes from the divider's top
        // padding.
        AppButton(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            text = stringResource(id = R.string.checkout_select),
            borderColor = ColorPalette.buttonBorderColor(),
            backgroundColor = ColorPalette.buttonBackgroundColor(),
            borderWidth = 1.dp,
            height = 36.dp,
            textStyle = TextStyle(
                color = ColorPalette.buttonTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.secondaryIcons,
                lineHeight = 20.sp
            ),
            onClick = { onStoreSelect() })

        // Inset 16dp on both sides, it separates this entry from the next one in the list.
        Divider(
            color = ColorPalette.lineColor(),
            thickness = 1.dp,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
        )
    }
}
