/*
 * Koin definition that builds a new StoreSearchUseCase with no arguments, ignoring the scope and
 * the parameters.
 */
package app.di

import app.ui.stores.StoreSearchUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StoreSearchDefinition : Function2<Scope, ParametersHolder, StoreSearchUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = StoreSearchUseCase()
}
