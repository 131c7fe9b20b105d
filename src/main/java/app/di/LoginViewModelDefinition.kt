/*
 * Koin definition function that builds LoginViewModel from two scope lookups.
 */
package app.di

import account.LoginViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the LoginViewModel from the application and the shared LoginUseCase.
 */
object LoginViewModelDefinition : (Scope, ParametersHolder) -> LoginViewModel {
    /**
     * androidApplication fails unless Koin was started with an Android context; the second
     * argument is found by its constructor type.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoginViewModel =
        LoginViewModel(scope.androidApplication(), scope.get())
}
