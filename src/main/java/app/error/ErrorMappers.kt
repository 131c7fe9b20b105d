/*
 * Builds UiError values from a failed API response, a thrown Throwable or server Errors. Each
 * defaults to dialog presentation and passes any retry callback through unchanged.
 */
package app.error

import retrofit2.Response
import com.gartetra.asw.consumer2.network.model.error.Errors
import com.gartetra.asw.consumer2.network.network.ResponseApi

fun ResponseApi<*, out Response<*>>.responseToUiError(
    retry: (() -> Unit)? = null
): UiError {
    // The cause is a fresh WrappedError around an empty Throwable, so the response's text reaches
    // the UI only through appMessage.
    return UiError(
        cause = AppError.WrappedError(Throwable()),
        appMessage = formattedErrorBody,
        presentation = UiError.Presentation.Dialog,
        retry = retry
    )
}

fun Throwable.throwableToUiError(
    presentation: UiError.Presentation = UiError.Presentation.Dialog,
    retry: (() -> Unit)? = null
): UiError {
    return UiError(
        cause = toAppError(),
        presentation = presentation,
        retry = retry
    )
}

fun errorsToUiError(
    presentation: UiError.Presentation = UiError.Presentation.Dialog,
    type: ErrorType,
    errors: Errors? = null,
    retry: (() -> Unit)? = null
): UiError {
    // If errors or its message is null, the MessageError holds an empty string.
    return UiError(
        cause = AppError.MessageError(errors?.message ?: ""),
        errors = errors,
        presentation = presentation,
        type = type,
        retry = retry
    )
}
