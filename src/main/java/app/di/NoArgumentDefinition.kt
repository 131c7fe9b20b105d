/*
 * Koin definition that returns a new OrderHistoryViewModel constructed with no arguments.
 */
package app.di

import app.ui.orders.OrderHistoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NoArgumentDefinition : Function2<Scope, ParametersHolder, OrderHistoryViewModel> {
    /**
     * Neither scope nor ps is read, so no bindings are resolved here.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): OrderHistoryViewModel = OrderHistoryViewModel()
}
