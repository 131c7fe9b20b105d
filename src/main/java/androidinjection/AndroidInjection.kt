/*
 * Koin application extensions that wrap androidLogger and androidContext under other names, for
 * use while Koin starts.
 */
package androidinjection

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication

fun KoinApplication.enableAndroidLogging() = androidLogger()

fun KoinApplication.attachAndroidContext(context: Context) = androidContext(context)
