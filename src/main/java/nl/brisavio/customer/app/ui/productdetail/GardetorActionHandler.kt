package nl.brisavio.customer.app.ui.productdetail

import com.gartetra.gardetor.utils.GardetorAction

/**
 * Forwards actions from the item sheet to the same use case the screen uses.
 */
internal class GardetorActionHandler(private val fragment: ProductDetailFragment) : (GardetorAction) -> Unit {

    override fun invoke(action: GardetorAction) {
        fragment.productViewModel.gardetorUseCase.onGardetorAction(action)
    }
}
