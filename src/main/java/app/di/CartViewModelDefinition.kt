/*
 * Koin definition that creates a UserOffersViewModel.
 */
package app.di

import app.lantavik.offers.UserOffersViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CartViewModelDefinition : (Scope, ParametersHolder) -> UserOffersViewModel {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): UserOffersViewModel {

        // Each scope.get() infers its type from the constructor parameter in that position.
        return UserOffersViewModel(scope.get(), scope.get(), scope.get())
    }
}
