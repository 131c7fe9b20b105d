/*
 * Koin definition that builds a DismissBannerUseCase over the Android context registered with
 * Koin, ignoring any parameters passed by the caller.
 */
package app.di

import app.product.DismissBannerUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsDefinition : Function2<Scope, ParametersHolder, DismissBannerUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = DismissBannerUseCase(scope.androidContext())
}
