/*
 * Pairs a delivery entry group with whether its step is selected.
 */
package app.ui.orders

import checkout.DeliveryOrderEntryGroupUiModel

data class OrderDetailStepUiModel(
    val isSelected: Boolean,
    val orderEntryGroup: DeliveryOrderEntryGroupUiModel
)
