/*
 * Shows a bordered card with the chosen delivery address and an edit icon that calls back for
 * store selection. When an order entry is given, it also shows a divider and that entry's store
 * opening details below. The card reads nothing except the nullable order entry and holds no state
 * of its own. Every change to the store or address arrives through a new orderEntry from the
 * caller.
 */
package checkout

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.clickAction as onClickAction
import app.order.ui.OnlineOrderEntryUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.ui.store.StoreOrderOpeningComposable as StoreOrderOpening

/**
 * A null orderEntry still draws the card with a blank address and a working edit icon, but leaves
 * out the divider and the opening section.
 */
@Composable
fun CheckoutStoreSelectorComposable(
    modifier: Modifier = Modifier,
    orderEntry: OnlineOrderEntryUiModel?,
    onStoreSelection: () -> Unit
) {

    // The 1.dp border follows an 8.dp rounded outline around the whole card, including the
    // optional opening section.
    Column(
        modifier = modifier.border(
            1.dp,
            ColorPalette.dividerColor(),
            RoundedCornerShape(8.dp)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

    ) {

        // Bottom padding is zero, so with a null orderEntry the card's lower border sits right
        // under the address text; otherwise the divider's own top padding adds the gap.
        Row(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 0.dp

                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The weight of 1f lets this column take all width the edit icon leaves, so the icon
            // always sits at the row's end and long addresses wrap instead of pushing it out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Color.Unspecified leaves the drawable's own colours untouched.
                Icon(
                    painter = painterResource(R.drawable.add_location_pin),
                    contentDescription = "logo",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
                // A missing entry or missing address both show as an empty string, not as the text
                // "null".
                Text(
                    text = orderEntry?.deliveryAddress ?: "",
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyle(
                        color = ColorPalette.textColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp,
                    )
                )

            }
            // The icon is clipped to a circle before the click modifier is applied, so the click
            // modifier comes after the clip in the chain.
            Icon(
                painter = painterResource(R.drawable.ic_edit_icon),
                contentDescription = "edit icon",
                modifier = Modifier
                    .clip(shape = CircleShape)
                    .onClickAction { onStoreSelection.invoke() },
                tint = Color.Unspecified
            )
        }
        // The divider and opening section depend on the same null check, so they appear together
        // or not at all.
        if (orderEntry != null) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(top = 16.dp),
                thickness = 1.dp,
                color = ColorPalette.dividerColor()
            )

            // openingExpanded is fixed to true, so this card always asks for the expanded opening
            // details.
            StoreOrderOpening(
                modifier = Modifier.padding(16.dp),
                order = orderEntry,
                openingExpanded = true
            )
        }
    }
}
