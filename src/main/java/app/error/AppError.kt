/*
 * Closed set of app failures, each a Throwable; only WrappedError forwards a cause, so the other
 * kinds carry only their own fields.
 */
package app.error

sealed class AppError(cause: Throwable? = null) : Throwable(cause) {

    class MessageError(val errorMessage: String) : AppError()

    class UnknownError: AppError()

    class NoConnectionError : AppError()

    data class NetworkErrorHTTP(
        val errorMessage: String?,
        val code: Int?,
    ) : AppError()

    class TimeoutError : AppError()

    class WrappedError(cause: Throwable? = null) : AppError(cause)

}
