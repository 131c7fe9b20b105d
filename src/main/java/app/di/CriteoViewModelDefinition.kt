package app.di

import app.ui.cart.CartViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that creates a CartViewModel; injection parameters are ignored.
 */
object CriteoViewModelDefinition : (Scope, ParametersHolder) -> CartViewModel {

    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): CartViewModel {

        // Takes the Application plus seven dependencies, each resolved by the type of its
        // constructor position, so argument order must match the constructor.
        return CartViewModel(
            scope.androidApplication(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
