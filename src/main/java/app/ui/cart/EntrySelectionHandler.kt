/*
 * One-argument callback that hands the chosen order entry to the view model's handleEntry through
 * the private selectEntry step.
 */
package app.ui.cart

import app.order.ui.OnlineOrderEntryUiModel
import kotlin.jvm.internal.Lambda

private class EntrySelectionHandler(
    private val cartViewModel: CartViewModel
) : Lambda<Unit>(1),
    Function1<OnlineOrderEntryUiModel, Unit>
{
    override fun invoke(entry: OnlineOrderEntryUiModel) {
        return selectEntry(entry)
    }

    private fun selectEntry(entry: OnlineOrderEntryUiModel) {
        cartViewModel.handleEntry(entry)
    }
}
