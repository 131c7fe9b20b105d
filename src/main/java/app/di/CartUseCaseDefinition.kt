/*
 * Koin definition that builds a CartUseCase from two dependencies, each resolved from the scope by
 * its constructor parameter type.
 */
package app.di

import app.ui.cart.CartUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CartUseCaseDefinition : Function2<Scope, ParametersHolder, CartUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = CartUseCase(scope.get(), scope.get())
}
