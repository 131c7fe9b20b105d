/*
 * Koin definition that builds a ResetPasswordViewModel with no dependencies. It is declared as a
 * class whose result is the ViewModel base type, so it must be instantiated before use.
 */
package app.di

import androidx.lifecycle.ViewModel
import nl.brisavio.customer.app.ui.credentials.reset.ResetPasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ResetCredentialsViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return ResetPasswordViewModel()
    }
}
