package app.di

import app.ui.taxonomy.ProductListerTaxonomyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ProductListerTaxonomyViewModel from the application alone. Any caller parameters passed to it
 * are ignored.
 */
internal object SimpleViewModelDefinition : Function2<Scope, ParametersHolder, ProductListerTaxonomyViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): ProductListerTaxonomyViewModel =
        ProductListerTaxonomyViewModel(scope.get())
}
