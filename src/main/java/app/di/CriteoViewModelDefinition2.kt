package app.di

import ui.cart.order.OrderConfirmationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds OrderConfirmationViewModel. aswCriteo is a separate binding from criteoUseCase used
 * elsewhere, so both types need their own definitions.
 */
private object CriteoViewModelDefinition2 : Function2<Scope, ParametersHolder, OrderConfirmationViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): OrderConfirmationViewModel = OrderConfirmationViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        consentsUseCase = scope.get(),
        aswCriteo = scope.get(),
        cartRepository = scope.get(),
        gandalfAccountRepository = scope.get(),
        previousPurchasesRepository = scope.get(),
    )
}
