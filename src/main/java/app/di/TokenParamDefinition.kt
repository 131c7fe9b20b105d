/*
 * Builds OrderDetailsViewModel from the scope's application and a caller parameter.
 */
package app.di

import app.ui.orders.OrderDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TokenParamDefinition : Function2<Scope, ParametersHolder, OrderDetailsViewModel> {
    /**
     * params is read from index 0 and typed by the constructor, so requesting this view model
     * without that parameter makes ps.get(0) fail.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): OrderDetailsViewModel = OrderDetailsViewModel(
        app = scope.get(),
        params = ps.get(0),
    )
}
