/*
 * Koin definition that builds a GandalfPageUseCase from the Android context, two caller-supplied
 * parameters, LocalStorage and seven more dependencies resolved from the scope by constructor
 * type.
 */
package app.di

import gandalf.GandalfPageUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import storage.LocalStorage

/**
 * Callers must pass at least two parameters, in constructor order, because params[0] and params[1]
 * are read by position.
 */
object NotificationRepositoryDefinition : Function2<Scope, ParametersHolder, GandalfPageUseCase> {

    // The first two arguments come from the parameters passed by the caller.
    override fun invoke(scope: Scope, params: ParametersHolder) = GandalfPageUseCase(
        scope.androidContext(),
        params[0], params[1],
        scope.get<LocalStorage>(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get()
    )
}
