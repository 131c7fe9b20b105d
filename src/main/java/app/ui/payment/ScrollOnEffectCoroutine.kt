package app.ui.payment

import androidx.compose.foundation.ScrollState

/**
 * SCROLL ON EFFECT COROUTINE
 * ===========================
 * 
 * Suspend function that scrolls to the top of the screen when a payment error occurs.
 */
internal suspend fun scrollToTopOnPaymentError(
    uiState: PaymentUiState,
    scrollState: ScrollState,
) {
    // Scrolls only while an error title is present; a null title leaves the scroll position alone.
    uiState.paymentErrorTitle?.let {
        scrollState.animateScrollTo(0)
    }
}
