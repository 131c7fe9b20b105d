/*
 * Koin definition that builds a LoginUseCase, not a view model, from the Koin Android context and
 * one dependency resolved from the scope.
 */
package app.di

import nl.brisavio.customer.app.ui.main.LoginUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainViewModelDefinition : Function2<Scope, ParametersHolder, LoginUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = LoginUseCase(scope.androidContext(), scope.get())
}
