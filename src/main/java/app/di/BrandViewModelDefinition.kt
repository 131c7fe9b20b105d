/*
 * Koin definition that creates a ChangePasswordViewModel from the Android Application held by the
 * scope.
 */
package app.di

import app.ui.changepassword.ChangePasswordViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BrandViewModelDefinition : (Scope, ParametersHolder) -> ChangePasswordViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ChangePasswordViewModel {

        // androidApplication() only works if Koin was started with an Android context.
        return ChangePasswordViewModel(scope.androidApplication())
    }
}
