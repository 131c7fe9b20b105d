/*
 * One instance can handle any delivery group, since each call's group is forwarded with the shared
 * selection state to setSelectedDeliveryGroup.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataHandlerSeven(
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>,
) : (DeliveryOrderEntryGroupUiModel) -> Unit {
    override fun invoke(p: DeliveryOrderEntryGroupUiModel) {
        handleSelectionSeven(p)
    }

    private fun handleSelectionSeven(group: DeliveryOrderEntryGroupUiModel) {
        setSelectedDeliveryGroup(selected, group)
    }
}
