package app.di

import app.ui.taxonomy.CategoryDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds CategoryDetailViewModel with only the application from the scope.
 */
internal object CategoryDetailViewModelDefinition : Function2<Scope, ParametersHolder, CategoryDetailViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): CategoryDetailViewModel =
        CategoryDetailViewModel(scope.get())
}
