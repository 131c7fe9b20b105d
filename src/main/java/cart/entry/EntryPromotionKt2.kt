package cart.entry

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.order.ui.OnlineOrderEntryUiModel

/** [EntryPromotion] as the reorder list calls it: isFirst picks the selected look, isSecond offers the popup. */
@Composable
fun EntryPromotion(
    modifier: Modifier = Modifier,
    promotion: OnlineOrderEntryUiModel,
    text: String,
    isFirst: Boolean,
    isSecond: Boolean,
) = EntryPromotion(modifier = modifier, orderEntry = promotion, message = text, selected = isFirst, showPopup = isSecond)
