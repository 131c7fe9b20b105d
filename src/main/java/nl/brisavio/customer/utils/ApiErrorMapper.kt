package nl.brisavio.customer.utils

import app.error.AppError
import com.gartetra.asw.consumer2.network.network.ResponseApi
import retrofit2.Response

/** Converts the error response to an [AppError]. */
fun <T> ResponseApi<out T, out Response<out T>>.toErrorResult(): AppError {
    // Check if the error response contains an Error with type `CartError` and reason `notFound`.
    // If so, return an AppError.NoConnectionError.
    val hasOfflineDetectedError =
            error?.errors.orEmpty().let { errors ->
                errors.any { error -> error.type == "CartError" && error.reason == "notFound" }
            }

    // Order matters: the cart "notFound" check comes before the body-text check, so a response
    // that matches both is reported as no connection.
    return when {
        hasOfflineDetectedError -> AppError.NoConnectionError()
        // A body mentioning asw_consumer_version is mapped to an unknown error instead of an HTTP
        // error carrying the body.
        formattedErrorBody?.contains("asw_consumer_version") == true -> AppError.UnknownError()
        else -> AppError.NetworkErrorHTTP(formattedErrorBody, response?.code())
    }
}

// Throws AppError
@Throws(AppError::class)
fun <T> ResponseApi<out T, out Response<out T>>.getOrThrow(): T =
        if (isSuccessful) {
            // A successful response returns the body as it is; this code does not check it for
            // null.
            body as T
        } else {
            throw toErrorResult()
        }
