package app.ui.productdetail

import androidx.compose.runtime.MutableState
import app.delivery.ReviewReportReason

// Stores the picked reason, then runs the optional dismiss callback.
internal class ReviewsSheetDismissAction(private val reason: ReviewReportReason, private val onDismiss: (() -> Unit)?, private val state: MutableState<ReviewReportReason>) : () -> Unit {
    /**
     * Writes the state before calling onDismiss, so the callback already sees the newly picked
     * reason.
     */
    override fun invoke() {
        state.value = reason
        onDismiss?.invoke()
    }
}
