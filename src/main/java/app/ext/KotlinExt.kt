package app.ext

/**
 * Runs [block], returning the result of [onError] if it throws.
 */
suspend fun <T> catchSuspend(block: suspend () -> T, onError: suspend (throwable: Throwable) -> T): T {
    return try {
        // Catches every Throwable, including cancellation, so onError also runs when the coroutine
        // is cancelled.
        block.invoke()
    } catch (throwable: Throwable) {
        onError.invoke(throwable)
    }
}
