/*
 * Koin definition function that builds the product detail ViewModel from its saved state and ten
 * collaborators looked up in the scope.
 */
package app.di

import app.ui.productdetail.ProductDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for ProductDetailViewModel. Each
 * dependency is resolved from the scope on every call, so a missing binding fails only when this
 * runs.
 */
internal object ProductDetailViewModelDefinition : Function2<Scope, ParametersHolder, ProductDetailViewModel> {
    /**
     * The saved state comes through toSavedStateHandle, and every other argument is a scope lookup
     * by its declared type; ps is passed along but never read here.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): ProductDetailViewModel = ProductDetailViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        cartRepository = scope.get(),
        settings = scope.get(),
        wishlistRepository = scope.get(),
        notifyProductsRepository = scope.get(),
        marketplaceRepository = scope.get(),
        lastViewedProductsPreferences = scope.get(),
        cartPrefs = scope.get(),
        gardetorUseCase = scope.get(),
        gardetorAnalyticsRepository = scope.get(),
        criteoUseCase = scope.get(),
    )
}
