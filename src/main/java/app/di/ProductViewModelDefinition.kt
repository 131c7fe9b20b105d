/*
 * Creates a donate.DonateDetailViewModel, imported here under the alias DonateComponentViewModel,
 * with one dependency resolved from the Koin scope.
 */
package app.di

import donate.DonateDetailViewModel as DonateComponentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductViewModelDefinition : (Scope, ParametersHolder) -> DonateComponentViewModel {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): DonateComponentViewModel {

        return DonateComponentViewModel(scope.get())
    }
}
