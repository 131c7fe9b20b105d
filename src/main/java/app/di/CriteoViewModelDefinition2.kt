/*
 * Supplies a Koin definition that creates a new OrderConfirmationViewModel on every invocation,
 * reading neither the scope nor the caller parameters.
 */
package app.di

import ui.cart.order.OrderConfirmationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds OrderConfirmationViewModel, which takes no dependencies.
 */
internal object CriteoViewModelDefinition2 : Function2<Scope, ParametersHolder, OrderConfirmationViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): OrderConfirmationViewModel = OrderConfirmationViewModel()
}
