package nl.brisavio.customer.app.core

import com.google.firebase.Firebase
import concurrent.CoroutineErrorHandler
import coroutinecontext.TaskContext
import coroutinecontext.TaskContextElement
import crashreporting.crashlyticsInstance
import logging.Log2

/**
 * [CoroutineErrorHandler] for [KVApp]'s coroutine scope that logs uncaught exceptions
 * and records them with Firebase Crashlytics.
 */
class CrashHandler(key: CoroutineErrorHandler.Key) : TaskContextElement(key), CoroutineErrorHandler {
    /**
     * Only logs and records, so the failed coroutine is not retried and the app keeps running.
     */
    override fun onUncaughtException(context: TaskContext, exception: Throwable) {
        Log2.error(exception)
        // Recorded as a non-fatal report; Crashlytics collection is enabled in KVApp.onCreate.
        Firebase.crashlyticsInstance.recordException(exception)
    }
}
