/*
 * Koin definition that builds a DismissedBannersStore over the Android context registered with
 * Koin, creating a new store each time it is invoked.
 */
package app.di

import app.product.DismissedBannersStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DismissedBannersDefinition : Function2<Scope, ParametersHolder, DismissedBannersStore> {

    override fun invoke(scope: Scope, params: ParametersHolder) = DismissedBannersStore(scope.androidContext())
}
