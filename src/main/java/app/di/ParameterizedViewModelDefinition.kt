/*
 * Builds ProductListViewModel from one caller parameter, the PLP params at index 0, and twelve
 * dependencies resolved from the scope.
 */
package app.di

import app.ui.plp.ProductListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParameterizedViewModelDefinition : Function2<Scope, ParametersHolder, ProductListViewModel> {
    /**
     * Callers must pass the PLP params first when requesting this view model, or ps.get(0) fails
     * at creation. The other arguments are looked up by their declared types.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): ProductListViewModel = ProductListViewModel(
        application = scope.get(),
        plpParams = ps.get(0),
        productsRepository = scope.get(),
        wishlistRepository = scope.get(),
        cartRepository = scope.get(),
        notifyProductsRepository = scope.get(),
        marketplaceRepository = scope.get(),
        storage = scope.get(),
        cartPrefs = scope.get(),
        criteoUseCase = scope.get(),
        connectivityHandler = scope.get(),
        cartSharedPreferences = scope.get(),
        lastViewedProductsPreferences = scope.get(),
    )
}
