/*
 * Each invocation requests the reorder entries from the view model again.
 */
package app.ui.orders

private class ViewModelLoadAction2(private val viewModel: OrderDetailsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.getEntriesForReorder()
    }
}
