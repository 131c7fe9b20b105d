/*
 * Builds pay-with-points UI state. A null active value becomes false, and only the first entry is
 * kept, if there is one.
 */
package app.payment.ui

import com.gartetra.asw.consumer2.network.model.order.payment.PayWithPointsPaymentMode

internal fun PayWithPointsPaymentMode.toPayWithPointsUiModel(): PayWithPointsUiModel = PayWithPointsUiModel(
    isActive = active ?: false,
    entry = entries?.firstOrNull(),
)
