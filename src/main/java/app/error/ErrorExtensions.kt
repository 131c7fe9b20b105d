/*
 * Helpers that turn nulls and arbitrary throwables into AppError values.
 */
package app.error

fun <T> T?.requireNonNullOrThrow(): T {
    return this
        ?: throw AppError.WrappedError()
}

fun Throwable.toAppError(): AppError {
    return this as? AppError
        ?: AppError.WrappedError(this)
}
