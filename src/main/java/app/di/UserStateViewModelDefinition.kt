/*
 * Supplies the Koin definition for WishlistViewModel: a saved state handle derived from the scope,
 * plus five dependencies resolved by type.
 */
package app.di

import app.ui.wishlist.WishlistViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserStateViewModelDefinition : Function2<Scope, ParametersHolder, WishlistViewModel> {
    /**
     * ps is never read, so each repository type and cartPrefs must be bound in the scope or
     * creation fails.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): WishlistViewModel = WishlistViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        wishlistRepository = scope.get(),
        cartRepository = scope.get(),
        cartPrefs = scope.get(),
        notifyProductsRepository = scope.get(),
        marketplaceRepository = scope.get(),
    )
}
