/*
 * Supplies a Koin definition that creates PlpSponsoredProductsViewModel with a single argument
 * resolved from the scope.
 */
package app.di

import criteo.PlpSponsoredProductsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds PlpSponsoredProductsViewModel from the application only.
 */
internal object PlpSponsoredProductsViewModelDefinition : Function2<Scope, ParametersHolder, PlpSponsoredProductsViewModel> {
    /**
     * scope.get() infers its type from the constructor parameter, and ps is unused.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): PlpSponsoredProductsViewModel =
        PlpSponsoredProductsViewModel(scope.get())
}
