package app.di

import checkout.CheckoutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds CheckoutViewModel despite the repository-style name. Its only dependency besides saved
 * state is cartRepository.
 */
private object ConfigurationRepositoryDefinition : Function2<Scope, ParametersHolder, CheckoutViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): CheckoutViewModel = CheckoutViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        cartRepository = scope.get(),
    )
}
