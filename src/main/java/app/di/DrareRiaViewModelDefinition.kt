package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import drareria.DrareRiaViewModel

/**
 * Builds DrareRiaViewModel from saved state only. Caller parameters are unused here.
 */
private object DrareRiaViewModelDefinition : Function2<Scope, ParametersHolder, DrareRiaViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): DrareRiaViewModel =
        DrareRiaViewModel(scope.toSavedStateHandle())
}
