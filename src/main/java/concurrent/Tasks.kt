/*
 * Thin wrappers over kotlinx.coroutines that give the rest of the code its own names for
 * dispatchers, jobs, scopes, launching and exception handling.
 */
package concurrent

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

typealias TaskDispatchers = Dispatchers

/**
 * A SupervisorJob keeps one failing child from cancelling its siblings or the scope.
 */
fun newSupervisorJob() = SupervisorJob()

fun createTaskScope(context: CoroutineContext) = CoroutineScope(context)

/**
 * Forwards to launch; with the default empty context, the task inherits the scope's context.
 */
fun CoroutineScope.launchTask(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit) =
    launch(context, block = block)

/** A coroutine exception handler that reports through [onUncaughtException]. */
interface CoroutineErrorHandler : CoroutineExceptionHandler {
    fun onUncaughtException(context: CoroutineContext, exception: Throwable)

    // handleException forwards the call, so implementations override only onUncaughtException. Key
    // is the same key as CoroutineExceptionHandler's.
    override fun handleException(context: CoroutineContext, exception: Throwable) = onUncaughtException(context, exception)

    /** The context key coroutines look exception handlers up by. */
    typealias Key = CoroutineExceptionHandler.Key
}
