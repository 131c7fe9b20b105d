package app.di

import app.ui.plp.ProductListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for ProductListViewModel. params comes from the caller's first parameter, so the
 * caller must pass it. An empty holder makes ps.get(0) fail.
 */
private object ParameterizedViewModelDefinition : Function2<Scope, ParametersHolder, ProductListViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): ProductListViewModel = ProductListViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        params = ps.get(0),
        settings = scope.get(),
        wishlistRepository = scope.get(),
        cartRepository = scope.get(),
        notifyProductsRepository = scope.get(),
        marketplaceRepository = scope.get(),
        localStorage = scope.get(),
        cartPrefs = scope.get(),
        criteoUseCase = scope.get(),
        connectivityObserver = scope.get(),
        referrerStore = scope.get(),
    )
}
