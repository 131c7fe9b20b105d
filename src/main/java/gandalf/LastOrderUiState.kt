/*
 * An immutable snapshot of the last order's display data, where every field has a default so an
 * empty state needs no arguments.
 */
package gandalf

import com.gartetra.asw.consumer2.network.model.user.User
import ui.order.OrderDetailUiModel

data class LastOrderUiState(
    val order: OrderDetailUiModel? = null,
    val orderCode: String = "",
    val productImageUrl: String? = null,
    val statusLabel: String? = null,
    val user: User? = null
)
