package app.ui.cart

import app.order.ui.SelectableModel
import kotlin.jvm.internal.Lambda

/**
 * Adapts the checkbox callback of type (checked, entry) to setEntryChecked, passing both arguments
 * in the same order.
 */
private class EntryChangedHandler(
    private val cartViewModel: CartViewModel
) : Lambda<Unit>(2),
    Function2<Boolean, SelectableModel, Unit>
{
    override fun invoke(p1: Boolean, p2: SelectableModel) {
        return onEntryChanged(p1, p2)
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
