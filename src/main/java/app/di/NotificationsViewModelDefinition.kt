/*
 * Supplies the Koin definition for HomeViewModel, despite the notifications name. All fifteen
 * constructor arguments are resolved by type from the scope, and caller parameters are ignored, so
 * every one of those types must be bound where the definition runs or creation fails.
 */
package app.di

import app.home.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationsViewModelDefinition : Function2<Scope, ParametersHolder, HomeViewModel> {
    /**
     * Named arguments tie each lookup to its parameter, so reordering these lines does not change
     * the result.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): HomeViewModel = HomeViewModel(
        app = scope.get(),
        gandalfRepository = scope.get(),
        localStorage = scope.get(),
        homeRepository = scope.get(),
        notificationsScheduler = scope.get(),
        wishlistRepository = scope.get(),
        cartRepository = scope.get(),
        ordersRepository = scope.get(),
        storesRepository = scope.get(),
        notifyProductsRepository = scope.get(),
        marketplaceRepository = scope.get(),
        cartPrefs = scope.get(),
        criteoUseCase = scope.get(),
        aswCriteo = scope.get(),
        connectivityHandler = scope.get(),
    )
}
