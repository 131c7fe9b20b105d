/*
 * Forwards each GardetorAction straight to the GardetorUseCase held since construction, as a
 * (GardetorAction) -> Unit.
 */
package nl.brisavio.customer.app.ui.productdetail

import app.gardetor.actions.GardetorAction
import app.gardetor.GardetorUseCase

internal class GardetorActionReference(private val receiver: GardetorUseCase) : (GardetorAction) -> Unit {

    override fun invoke(action: GardetorAction) {
        receiver.onAction(action)
    }
}
