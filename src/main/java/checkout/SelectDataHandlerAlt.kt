/*
 * Takes the delivery group as a call argument rather than at construction, and forwards it with
 * the held selection state to setSelectedDeliveryGroup.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataHandlerAlt(
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>,
) : (DeliveryOrderEntryGroupUiModel) -> Unit {
    override fun invoke(p: DeliveryOrderEntryGroupUiModel) {
        handleSelectionAlt(p)
    }

    private fun handleSelectionAlt(group: DeliveryOrderEntryGroupUiModel) {
        setSelectedDeliveryGroup(selected, group)
    }
}
