/*
 * Forwards each GardetorAction to the fragment view model's gardetorUseCase, looking the view
 * model up at call time.
 */
package nl.brisavio.customer.app.ui.productdetail

import app.gardetor.actions.GardetorAction

internal class GardetorActionHandler(private val fragment: ProductDetailFragment) : (GardetorAction) -> Unit {

    override fun invoke(action: GardetorAction) {
        fragment.productViewModel.gardetorUseCase.onAction(action)
    }
}
