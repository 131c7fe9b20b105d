/*
 * Koin definition that creates a MissingOffersViewModel from the Android Application and one
 * further dependency resolved from the scope by type.
 */
package app.di

import checkout.MissingOffersViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StoreViewModelDefinition : (Scope, ParametersHolder) -> MissingOffersViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MissingOffersViewModel {

        return MissingOffersViewModel(scope.androidApplication(), scope.get())
    }
}
