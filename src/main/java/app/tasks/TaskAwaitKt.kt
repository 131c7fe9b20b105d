/*
 * Lets a coroutine suspend on a Play services Task. A finished task is answered at once: its
 * exception is rethrown, a cancelled task throws CancellationException, and otherwise its result
 * is returned. An unfinished task gets a completion listener on DirectExecutor that resumes, fails
 * or cancels the coroutine. Because await passes no token, cancelling the coroutine leaves the
 * task running.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T = awaitInternal(null)

private suspend fun <T> Task<T>.awaitInternal(cancellationToken: CancellationTokenSource?): T = if (this.isComplete) {
    val e = exception
    if (e != null) {
        throw e
    } else if (isCanceled) {
        throw CancellationException("Task $this was cancelled normally.")
    } else {
        result
    }
} else suspendCancellableCoroutine { cont ->
    addOnCompleteListener(DirectExecutor, OnCompleteListener {
        val e = it.exception
        if (e == null) {
            if (it.isCanceled) {
                // Cancelling the continuation makes the waiting caller receive a
                // CancellationException.
                cont.cancel(null)
            } else {
                cont.resume(it.result)
            }
        } else {
            cont.resumeWithException(e)
        }
    })

    // The task is cancelled along with the coroutine only when a token is given.
    cancellationToken?.let { token ->
        cont.invokeOnCancellation {
            token.cancel()
        }
    }
}
