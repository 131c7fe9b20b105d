/*
 * Koin definition that builds a UserPrefUseCase from the Android context registered with Koin,
 * ignoring any parameters passed by the caller.
 */
package app.di

import app.account2.UserPrefUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PresenterDefinition : Function2<Scope, ParametersHolder, UserPrefUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder) = UserPrefUseCase(scope.androidContext())
}
