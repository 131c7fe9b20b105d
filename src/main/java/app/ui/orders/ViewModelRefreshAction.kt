/*
 * Lets the products-overview load be passed wherever a no-argument callback is expected.
 */
package app.ui.orders

/**
 * Calls [OrderDetailsViewModel.loadProductsOverview] when invoked.
 */
private class ViewModelRefreshAction(private val viewModel: OrderDetailsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadProductsOverview()
    }
}
