package app.di

import app.ui.cards.LantaVikViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds LantaVikViewModel (the loyalty club view model) without a saved state handle. All six dependencies come from the scope,
 * so none survive process recreation through this definition.
 */
internal object LoyaltyViewModelDefinition : Function2<Scope, ParametersHolder, LantaVikViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): LantaVikViewModel = LantaVikViewModel(
        gandalfAccountRepository = scope.get(),
        activateOfferUseCase = scope.get(),
        fetchOffersUseCase = scope.get(),
        getDismissedBannersUseCase = scope.get(),
        storeDismissedBannersUseCase = scope.get(),
        connectivityHandler = scope.get(),
    )
}
