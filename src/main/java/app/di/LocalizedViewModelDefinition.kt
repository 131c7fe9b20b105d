package app.di

import app.ui.stores.StoreFinderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds StoreFinderViewModel. LocationUpdateReceiver and StoreSearchUseCase must be resolvable
 * from this scope when the view model is requested.
 */
internal object LocalizedViewModelDefinition : Function2<Scope, ParametersHolder, StoreFinderViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): StoreFinderViewModel = StoreFinderViewModel(
        app = scope.get(),
        getStoresUseCase = scope.get(),
        kvLocationUpdateReceiver = scope.get(),
    )
}
