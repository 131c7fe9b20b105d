/*
 * Wraps the view model so that the reorder request can be passed as a plain callback.
 */
package app.ui.orders

/**
 * Calls [OrderDetailsViewModel.reorderProducts] when invoked.
 */
private class ResetActionHandler(private val viewModel: OrderDetailsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.reorderProducts()
    }
}
