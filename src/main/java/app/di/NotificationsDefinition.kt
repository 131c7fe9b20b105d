/*
 * Koin definition that builds a NotificationScheduler over the Android context registered with
 * Koin, creating a new scheduler on each invocation.
 */
package app.di

import nl.brisavio.customer.app.notifications.NotificationScheduler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationsDefinition : Function2<Scope, ParametersHolder, NotificationScheduler> {

    override fun invoke(scope: Scope, params: ParametersHolder) = NotificationScheduler(scope.androidContext())
}
