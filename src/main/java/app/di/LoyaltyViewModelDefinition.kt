package app.di

import app.ui.cards.LoyaltyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds LoyaltyViewModel without a saved state handle. All six dependencies come from the scope,
 * so none survive process recreation through this definition.
 */
private object LoyaltyViewModelDefinition : Function2<Scope, ParametersHolder, LoyaltyViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): LoyaltyViewModel = LoyaltyViewModel(
        gandalfAccountRepository = scope.get(),
        activateOfferUseCase = scope.get(),
        personalOfferUseCase = scope.get(),
        dismissedBannersStore = scope.get(),
        dismissBannerUseCase = scope.get(),
        connectivityObserver = scope.get(),
    )
}
