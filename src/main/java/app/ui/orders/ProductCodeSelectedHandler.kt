/*
 * Forwards each selected product code to the view model's selection toggle.
 */
package app.ui.orders

private class ProductCodeSelectedHandler(
    private val viewModel: OrderDetailsViewModel
) : (String) -> Unit {
    override fun invoke(productCode: String) {
        viewModel.toggleProductSelection(productCode)
    }
}
