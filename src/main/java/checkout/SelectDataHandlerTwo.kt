/*
 * Each invocation passes its delivery group argument and the stored selection state on to
 * setSelectedDeliveryGroup through a private helper.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataHandlerTwo(
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>,
) : (DeliveryOrderEntryGroupUiModel) -> Unit {
    override fun invoke(p: DeliveryOrderEntryGroupUiModel) {
        handleSelectionTwo(p)
    }

    private fun handleSelectionTwo(group: DeliveryOrderEntryGroupUiModel) {
        setSelectedDeliveryGroup(selected, group)
    }
}
