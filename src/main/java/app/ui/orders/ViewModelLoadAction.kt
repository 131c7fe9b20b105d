/*
 * Callback that makes the view model fetch entries for reordering.
 */
package app.ui.orders

private class ViewModelLoadAction(private val viewModel: OrderDetailsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.getEntriesForReorder()
    }
}
