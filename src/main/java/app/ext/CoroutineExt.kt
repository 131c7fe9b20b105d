package app.ext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Launches [block]; any exception it throws is swallowed by an empty handler.
 */
fun CoroutineScope.launchSafe(
    context: CoroutineContext,
    block: suspend () -> Unit
) =
    launch(context + CoroutineExceptionHandler { _, _ -> }, block = {
        block()
    })
