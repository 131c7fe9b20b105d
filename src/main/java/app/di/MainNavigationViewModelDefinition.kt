package app.di

import app.ui.main.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds MainViewModel. It reads no caller parameters. Every argument is
 * resolved by type from the scope.
 */
internal object MainNavigationViewModelDefinition : Function2<Scope, ParametersHolder, MainViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): MainViewModel = MainViewModel(
        application = scope.get(),
        loginUseCase = scope.get(),
        cartRepository = scope.get(),
        cartSharedPreferences = scope.get(),
        connectivityHandler = scope.get(),
        criteoUseCase = scope.get(),
        gandalfAccountRepository = scope.get(),
        previousPurchaseRepository = scope.get(),
    )
}
