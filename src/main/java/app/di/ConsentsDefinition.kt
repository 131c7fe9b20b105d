/*
 * Koin definition that builds a new ConsentsUseCase with no arguments, ignoring the scope and the
 * parameters.
 */
package app.di

import consents.ConsentsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConsentsDefinition : Function2<Scope, ParametersHolder, ConsentsUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = ConsentsUseCase()
}
