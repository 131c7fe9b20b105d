/*
 * Calls three view-model steps, in fixed order, as a no-argument function.
 */
package app.ui.cart

class CartRefreshAction(private val viewModel: CartViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadUspItems()
        viewModel.startCollect()
        viewModel.loadIncentiveMessages()
    }
}
