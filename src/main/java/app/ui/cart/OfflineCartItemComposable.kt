/*
 * Renders one offline cart entry as a row that can be swiped from end to start to delete it. The
 * swipe state confirms only that direction, and only once per key: it sets a remembered flag and
 * then calls the delete callback. Behind the row, a background switches to the dismiss color while
 * dragging that way and shows a delete icon. The row itself is drawn by
 * CartOfflineEntryComposable, which is checked when the cart's fulfillment type is OFFLINE or
 * OFFLINE_MIXED.
 */
package app.ui.cart

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.cart.FulfillmentType
import app.order.ui.OfflineEntryUiModel
import app.order.ui.SelectableModel
import cart.entry.CartOfflineEntryComposable
import ui.theme.ColorPalette

@Composable
fun OfflineCartItemComposable(
    modifier: Modifier = Modifier,
    key: String,
    entry: OfflineEntryUiModel,
    cartType: FulfillmentType,
    onDeleteOfflineEntry: (OfflineEntryUiModel) -> Unit,
    onCheck: (Boolean, SelectableModel) -> Unit,
    onSearch: (String) -> Unit
) {
    // Guards against triggering the delete more than once per swipe
    val isSwiped = remember(key1 = key) {
        // The flag is rebuilt whenever key changes, so a different entry starts unswiped, while
        // the same key keeps true after its first delete.
        mutableStateOf(value = false)
    }

    // Returning false from confirmValueChange rejects the new value, so the row springs back
    // instead of settling dismissed.
    val state = rememberSwipeToDismissBoxState(
        confirmValueChange = { dismissValue ->
            if (dismissValue == SwipeToDismissBoxValue.EndToStart && isSwiped.value.not()) {
                // The flag is set before the callback runs, so any later confirmation for this key
                // falls to the false branch.
                isSwiped.value = true
                onDeleteOfflineEntry(entry)
                // True lets the box settle in the dismissed position; nothing here removes the
                // entry from the list.
                true
            } else {
                // This covers start-to-end swipes and any repeat end-to-start swipe after the
                // first delete.
                false
            }
        }
    )

    // Start-to-end dismissal is disabled below, so the end-to-start branch above is the only way
    // to confirm.
    SwipeToDismissBox(
        state = state,
        backgroundContent = {
            val color by animateColorAsState(
                targetValue = if (state.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
                    // The color follows the current drag direction, so it changes while dragging
                    // rather than only after dismissal.
                    ColorPalette.dismissColor()
                } else {
                    ColorPalette.neutralColor()
                },
                label = ""
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color)
                    .padding(end = 16.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // CenterEnd alignment places the icon at the end edge, where it is uncovered as
                // the content slides toward the start.
                Icon(
                    imageVector = Icons.Filled.Delete,
                    contentDescription = "Delete",
                    modifier = Modifier,
                    tint = Color.White
                )
            }
        },
        content = {
            val isChecked = (cartType == FulfillmentType.OFFLINE || cartType == FulfillmentType.OFFLINE_MIXED)
            val onCheckChange:(Boolean) -> Unit = remember(key1 = onCheck, key2 = entry) {
                { isChecked: Boolean -> onCheck(isChecked, entry) }
            }
            CartOfflineEntryComposable(
                modifier = Modifier
                    .background(color = ColorPalette.neutralColor())
                    .fillMaxWidth(),
                entry = entry,
                checked = isChecked,
                onCheck = onCheckChange,
                onSearch = onSearch
            )
        },
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = true,
        modifier = modifier
    )
}
