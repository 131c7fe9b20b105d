/*
 * Two-argument callback for a checkbox change on an entry; invoke routes the checked flag and the
 * entry through onEntryChanged into the view model's setEntryChecked, unchanged and in that order.
 */
package app.ui.cart

import app.order.ui.SelectableModel
import kotlin.jvm.internal.Lambda

private class EntryChangedHandler(
    private val cartViewModel: CartViewModel
) : Lambda<Unit>(2),
    Function2<Boolean, SelectableModel, Unit>
{
    override fun invoke(checked: Boolean, entry: SelectableModel) {
        return onEntryChanged(checked, entry)
    }

    private fun onEntryChanged(
        checked: Boolean,
        entry: SelectableModel
    ) {
        cartViewModel.setEntryChecked(
            checked,
            entry
        )
    }
}
