/*
 * Koin definition that builds a CriteoUseCase from the Application registered with Koin, one
 * dependency resolved by its constructor type, and the ConnectivityObserver binding.
 */
package app.di

import criteo.CriteoUseCase
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CriteoServiceDefinition : Function2<Scope, ParametersHolder, CriteoUseCase> {

    /**
     * The explicit type argument on the last get() resolves it against the ConnectivityObserver
     * binding.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = CriteoUseCase(scope.androidApplication(), scope.get(), scope.get<ConnectivityObserver>())
}
