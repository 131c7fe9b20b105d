package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.registration.RegistrationViewModel

/**
 * Builds RegistrationViewModel. Only the application and loginUseCase are needed, and any caller
 * parameters are ignored.
 */
internal object MainViewModelFactory : Function2<Scope, ParametersHolder, RegistrationViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): RegistrationViewModel = RegistrationViewModel(
        app = scope.get(),
        loginUseCase = scope.get(),
    )
}
