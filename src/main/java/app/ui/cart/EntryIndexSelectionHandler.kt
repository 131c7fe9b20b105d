/*
 * Callback for picking an entry at a position: it writes the entry into selectedValue and its
 * index into count, then sets flagThree to true, so any composables reading these three shared
 * states recompose with the new selection.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel
import kotlin.jvm.internal.Lambda

private class EntryIndexSelectionHandler(
    private val selectedValue: MutableState<OnlineOrderEntryUiModel>,
    private val count: MutableState<Int>,
    private val flagThree: MutableState<Boolean>
) : Lambda<Unit>(2),
    Function2<OnlineOrderEntryUiModel, Int, Unit>
{
    override fun invoke(entry: OnlineOrderEntryUiModel, index: Int) {
        return onEntryIndexSelected(entry, index)
    }

    private fun onEntryIndexSelected(entry: OnlineOrderEntryUiModel, index: Int) {
        selectedValue.value = entry
        count.value = index
        flagThree.value = true
    }
}
