/*
 * Koin definition that creates a CatalogViewModel, resolving its two constructor dependencies from
 * the scope by the parameter types; injection parameters are unused.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.catalog.CatalogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SettingsViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        return CatalogViewModel(scope.get(), scope.get())
    }
}
