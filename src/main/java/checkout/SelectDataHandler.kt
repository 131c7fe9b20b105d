/*
 * Callback that receives a delivery group at call time and passes it with the shared selection
 * state to setSelectedDeliveryGroup, so one instance serves every group.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataHandler(
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>
) : (DeliveryOrderEntryGroupUiModel) -> Unit {
    override fun invoke(p: DeliveryOrderEntryGroupUiModel) {
        handleSelection(p)
    }

    private fun handleSelection(group: DeliveryOrderEntryGroupUiModel) {
        setSelectedDeliveryGroup(selected, group)
    }
}
