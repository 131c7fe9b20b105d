/*
 * Koin definition that builds SplashViewModel, resolving only the application from the scope.
 */
package app.di

import nl.brisavio.customer.app.ui.splash.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SplashViewModelFactory : Function2<Scope, ParametersHolder, SplashViewModel> {
    /**
     * Any caller parameters passed are ignored.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): SplashViewModel = SplashViewModel(
        application = scope.get(),
    )
}
