/*
 * Binds one bundle and one item at construction, so a later (variantCode, quantity) call reaches
 * gardetorUseCase.onVariantSelected with all four values in that order.
 */
package nl.brisavio.customer.app.ui.productdetail

import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem

internal class VariantSelectionHandler(
    private val fragment: ProductDetailFragment,
    private val bundle: GardetorBundle,
    private val item: GardetorItem,
) : (String, Int) -> Unit {

    override fun invoke(variantCode: String, quantity: Int) {
        fragment.productViewModel.gardetorUseCase.onVariantSelected(bundle, item, variantCode, quantity)
    }
}
