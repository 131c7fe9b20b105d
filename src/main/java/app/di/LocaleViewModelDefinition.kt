/*
 * Koin definition that creates a BecomeMemberViewModel from the Android Application held by the
 * scope; injection parameters are ignored.
 */
package app.di

import app.ui.enrollment.BecomeMemberViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocaleViewModelDefinition : (Scope, ParametersHolder) -> BecomeMemberViewModel {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BecomeMemberViewModel {

        return BecomeMemberViewModel(scope.androidApplication())
    }
}
