/*
 * Immutable UI state for one step of an order's progress, with optional text, address and date;
 * toString prints every constructor field under a "KVOrderStepUiModel" label.
 */
package ui.order

import androidx.compose.ui.text.AnnotatedString

data class OrderStepUiModel(
    val isSelected: Boolean,
    val title: String?,
    val subtitle: AnnotatedString?,
    val pickupAddress: String? = null,
    val deliveryDate: String? = null,
    val type: StepBadgeType,
    val isPickup: Boolean = false,
) {

    override fun toString(): String {
        return "KVOrderStepUiModel(isSelected=$isSelected, title=$title, subtitle=$subtitle, pickupAddress=$pickupAddress, deliveryDate=$deliveryDate, type=$type, isPickup=$isPickup)"
    }
}
