/*
 * Renders a store's weekly opening hours in two Compose variants: one shows the hours list
 * directly under a bold title, and one, for an online order, hides the list behind a tappable
 * header with a rotating chevron. Both draw the hours through StoreOpenInfo, fed with weekday
 * openings taken from whichever model the caller passes. Expansion state is held locally in each
 * composable with remember, so every instance toggles on its own and no state is shared with the
 * caller.
 */
package app.ui.store

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.toWeekdayOpeningUiModels
import app.ui.stores.StoreStockUiModel
import ui.cart.order.StoreOpenInfo
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun StoreOpeningComposable(
    modifier: Modifier = Modifier,
    storeStock: PickupStoreUiModel? = null,
    storeStockUi: StoreStockUiModel? = null,
    openingExpanded: Boolean = false
) {
    var expanded by remember { mutableStateOf(false) }
    // Because padding comes before clickable, the tappable region is the area inside the 16dp
    // inset, not the inset itself.
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
            .clickable { expanded = !expanded },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.bar_open_info),
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.getPrimaryIcons(),
                    lineHeight = 24.sp
                )
            )
        }
        // Openings come from the first non-null source: storeStock's weekdayOpenings win even when
        // storeStockUi is also given, and with both null StoreOpenInfo receives an empty list.
        StoreOpenInfo(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            openings = storeStock?.weekdayOpenings
                ?: storeStockUi?.getWeekdayOpeningItems()
                ?: listOf(),
        )
    }
}

@Composable
fun StoreOrderOpeningComposable(
    modifier: Modifier = Modifier,
    order: OnlineOrderEntryUiModel,
    openingExpanded: Boolean = false
) {
    // Starts collapsed and survives recomposition through remember; a tap anywhere in the column
    // flips it, which drives both the chevron rotation and whether the hours are shown.
    var expanded by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { expanded = !expanded }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Here the weight pushes the chevron icon to the far end of the row.
            Text(
                text = stringResource(R.string.bar_open_info),
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.getPrimaryIcons(),
                    lineHeight = 20.sp
                )
            )
            Icon(
                modifier = Modifier
                    .size(16.dp)
                    .rotate(if (expanded) 180f else 0f),
                painter = painterResource(id = R.drawable.chevron_down),
                contentDescription = "down icon"
            )
        }
        // StoreOpenInfo is only in the composition while expanded is true, and it enters and
        // leaves with AnimatedVisibility's default transitions.
        AnimatedVisibility(
            visible = expanded
        ) {
            StoreOpenInfo(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                openings = order.toWeekdayOpeningUiModels(),
            )
        }
    }
}
