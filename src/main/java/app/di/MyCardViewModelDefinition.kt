/*
 * Koin definition that creates a MyCardViewModel with no dependencies. It is declared as a class
 * returning the ViewModel base type, so it must be instantiated to use.
 */
package app.di

import androidx.lifecycle.ViewModel
import nl.brisavio.customer.app.ui.account.mycard.MyCardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MyCardViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return MyCardViewModel()
    }
}
