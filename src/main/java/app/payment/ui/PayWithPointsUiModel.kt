/*
 * Pay-with-points UI state, inactive and without an entry by default.
 */
package app.payment.ui

import com.gartetra.asw.consumer2.network.model.order.payment.PayWithPointsEntry

data class PayWithPointsUiModel(
    val isActive: Boolean = false,
    val entry: PayWithPointsEntry? = null,
)
