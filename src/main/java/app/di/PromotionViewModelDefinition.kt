package app.di

import app.ui.payment.PaymentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds PaymentViewModel despite the name. adyenManager and gardetorAnalyticsRepository must be
 * bound in the resolving scope, or creation fails.
 */
private object PromotionViewModelDefinition : Function2<Scope, ParametersHolder, PaymentViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): PaymentViewModel = PaymentViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        cartUseCase = scope.get(),
        adyenManager = scope.get(),
        cartRepository = scope.get(),
        consentsUseCase = scope.get(),
        gardetorAnalyticsRepository = scope.get(),
    )
}
