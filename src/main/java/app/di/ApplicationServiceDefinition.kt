/*
 * Koin definition that creates a TorteNiaViewModel, resolving its single constructor dependency
 * from the scope by type; injection parameters are unused.
 */
package app.di

import app.tortenia.TorteNiaViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApplicationServiceDefinition : (Scope, ParametersHolder) -> TorteNiaViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TorteNiaViewModel {

        return TorteNiaViewModel(scope.get())
    }
}
