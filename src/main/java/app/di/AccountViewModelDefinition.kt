/*
 * Builds a CarouselDetailViewModel for Koin, resolving its gandalfAccountRepository argument from
 * the scope by type and ignoring any injection parameters.
 */
package app.di

import androidx.lifecycle.ViewModel
import carousel.CarouselDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AccountViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return CarouselDetailViewModel(gandalfAccountRepository = scope.get())
    }
}
