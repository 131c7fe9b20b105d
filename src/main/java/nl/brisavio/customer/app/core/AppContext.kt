/*
 * Gets the application context from the KVApp singleton, offered both as a function and as an
 * equivalent property.
 */
package nl.brisavio.customer.app.core

import android.content.Context

/** The application context, for code outside components (ProductUseCase calls it, DeliveryModeUiModel reads it). */
fun appContext(): Context = KVApp.instance.applicationContext

val appContext: Context
    get() = appContext()
