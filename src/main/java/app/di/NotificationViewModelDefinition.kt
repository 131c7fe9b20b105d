/*
 * Koin definition that creates an AccountViewModel from the Android Application and two further
 * dependencies resolved from the scope by type.
 */
package app.di

import app.account2.AccountViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationViewModelDefinition : (Scope, ParametersHolder) -> AccountViewModel {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): AccountViewModel {

        return AccountViewModel(
            scope.androidApplication(), scope.get(), scope.get()
        )
    }
}
