/*
 * Koin definition that builds a CatalogUseCase from the Application registered with Koin plus one
 * dependency resolved from the scope.
 */
package app.di

import app.product.CatalogUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CatalogDefinition : Function2<Scope, ParametersHolder, CatalogUseCase> {

    /**
     * androidApplication() only works if Koin was started with an Android context.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = CatalogUseCase(scope.androidApplication(), scope.get())
}
