/*
 * Koin definition that builds a new PersonalOfferUseCase with no arguments, ignoring both the
 * scope and the passed parameters.
 */
package app.di

import app.product.PersonalOfferUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PersonalOfferDefinition : Function2<Scope, ParametersHolder, PersonalOfferUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = PersonalOfferUseCase()
}
