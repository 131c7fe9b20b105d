package app.ui.orders

import app.error.UiError
import com.gartetra.asw.consumer2.network.model.order.OrderHistory

/**
 * Represents the UI state for order history.
 *
 * @property isLoading Indicates whether the order history is currently loading.
 * @property error The UI error, if any.
 * @property orderHistory The order history data.
 * @property timestamp The time this state was created, in milliseconds.
 */
data class OrderHistoryUiState(
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val orderHistory: OrderHistory? = null,
    val timestamp: Long = System.currentTimeMillis()
)
