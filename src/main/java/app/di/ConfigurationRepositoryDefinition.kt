package app.di

import checkout.CheckoutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds CheckoutViewModel despite the repository-style name. It takes no dependencies.
 */
internal object ConfigurationRepositoryDefinition : Function2<Scope, ParametersHolder, CheckoutViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): CheckoutViewModel = CheckoutViewModel()
}
