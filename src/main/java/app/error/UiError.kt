/*
 * Describes an error for the UI: its AppError cause, optional message and server errors, how it is
 * shown, and an optional retry action. fromResponse derives one from an API response.
 */
package app.error

import com.gartetra.asw.consumer2.network.model.error.Errors
import com.gartetra.asw.consumer2.network.network.ResponseApi

data class UiError(
    val cause: AppError,
    val appMessage: String? = null,
    val errors: Errors? = null,
    val presentation: Presentation = Presentation.Dialog,
    val type: ErrorType = ErrorType.GENERIC,
    val retry: (() -> Unit)? = null
) {
    companion object {
        fun fromResponse(
            response: ResponseApi<*, *>,
            presentation: UiError.Presentation = UiError.Presentation.Dialog,
            errors: Errors? = null,
            retry: (() -> Unit)? = null
        ): UiError? {
            // A successful response gives null, so callers can map any response and act only on
            // non-null results.
            if (response.isSuccessful) return null

            val serviceError = response.response
            // A 503 response is always shown as a full screen
            val resultPresentation =
                if (serviceError?.code() == 503) UiError.Presentation.Screen else presentation

            return UiError(
                cause = response.exception?.toAppError() ?: AppError.WrappedError(),
                errors = errors,
                presentation = resultPresentation,
                retry = retry
            )
        }
    }

    enum class Presentation {
        Dialog,
        Screen
    }
}
