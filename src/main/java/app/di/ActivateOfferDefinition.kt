/*
 * Koin definition function that builds a new ActivateOfferUseCase on each call, with no arguments,
 * ignoring both the scope and the passed parameters.
 */
package app.di

import app.product.ActivateOfferUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActivateOfferDefinition : Function2<Scope, ParametersHolder, ActivateOfferUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = ActivateOfferUseCase()
}
