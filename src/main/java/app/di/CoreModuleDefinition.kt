/*
 * Registers the app's core services into a given Koin module, so it must be invoked during module
 * setup before any of these types are resolved.
 */
package app.di

import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.utils.ConnectivityObserver
import nl.brisavio.customer.utils.GsonHolder
import nl.brisavio.customer.utils.LocationUpdateReceiver
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

object CoreModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {

        // factory, so each request builds a new LocationUpdateReceiver bound to the Android
        // context.
        module.factory { LocationUpdateReceiver(androidContext()) }
        // single, so one DeepLinkRouter is shared, with its dependency resolved when it is first
        // created.
        module.single { DeepLinkRouter(get()) }
        // One shared ConnectivityObserver built from the Application.
        module.single { ConnectivityObserver(androidApplication()) }
        // module.single { Preferences() } (left out: Preferences missing)
        module.factory { GsonHolder() }

    }
}
