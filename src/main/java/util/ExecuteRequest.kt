/*
 * Wraps a suspending request so that callers get null instead of an exception, while coroutine
 * cancellation still propagates.
 */
package util

import android.util.Log

/** Runs [request]; a failure is logged and gives null. */
suspend fun <T> executeRequest(request: suspend () -> T): T? =
    try {
        request()
    } catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
        Log.e("executeRequest", e.message, e)
        null
    }
