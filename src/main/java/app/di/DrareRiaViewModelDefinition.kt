package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import drareria.DrareRiaViewModel

/**
 * Builds DrareRiaViewModel from the application only. Caller parameters are unused here.
 */
internal object DrareRiaViewModelDefinition : Function2<Scope, ParametersHolder, DrareRiaViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): DrareRiaViewModel =
        DrareRiaViewModel(scope.get())
}
