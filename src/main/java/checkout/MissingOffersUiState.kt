/*
 * Screen state for a missing-offers step: loading and edit flags, the cart, update outcome flags,
 * an error and the user.
 */
package checkout

import app.error.UiError
import app.order.ui.CartUiModel
import com.gartetra.asw.consumer2.network.model.user.User

/**
 * The timestamp defaults to creation time, so two states made at different moments compare unequal
 * even with equal other fields.
 */
data class MissingOffersUiState(
    val isLoading: Boolean = false,
    val isCartEdited: Boolean = false,
    val showSkipButton: Boolean = true,
    val showRestorePopup: Boolean = false,
    val cartState: CartUiModel? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val goBack: Boolean? = null,
    val isUpdateCancelled: Boolean = false,
    val isUpdateFailed: Boolean = false,
    val error: UiError? = null,
    val user: User? = null
)
