/*
 * Koin definition that builds a FetchAllOffersUseCase, passing it the one dependency resolved from
 * the scope by its constructor type.
 */
package app.di

import app.product.FetchAllOffersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FetchAllOffersDefinition : Function2<Scope, ParametersHolder, FetchAllOffersUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = FetchAllOffersUseCase(scope.get())
}
