package app.di

import app.ui.stores.StoreFinderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds StoreFinderViewModel. locationUpdateReceiver and storeSearchUseCase must be resolvable
 * from this scope when the view model is requested.
 */
private object LocalizedViewModelDefinition : Function2<Scope, ParametersHolder, StoreFinderViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): StoreFinderViewModel = StoreFinderViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        storeSearchUseCase = scope.get(),
        locationUpdateReceiver = scope.get(),
    )
}
