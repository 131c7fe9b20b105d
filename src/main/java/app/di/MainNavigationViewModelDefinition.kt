package app.di

import app.ui.main.EnrollmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds EnrollmentViewModel despite the name. It reads no caller parameters. Everything except
 * savedStateHandle is resolved by type from the scope.
 */
private object MainNavigationViewModelDefinition : Function2<Scope, ParametersHolder, EnrollmentViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): EnrollmentViewModel = EnrollmentViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        loginUseCase = scope.get(),
        cartRepository = scope.get(),
        cartPrefs = scope.get(),
        connectivityObserver = scope.get(),
        criteoUseCase = scope.get(),
        gandalfAccountRepository = scope.get(),
        previousPurchasesRepository = scope.get(),
    )
}
