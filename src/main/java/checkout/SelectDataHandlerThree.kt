/*
 * Callback taking the chosen delivery group per call and handing it, with the shared selection
 * state, to setSelectedDeliveryGroup.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataHandlerThree(
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>,
) : (DeliveryOrderEntryGroupUiModel) -> Unit {
    override fun invoke(p: DeliveryOrderEntryGroupUiModel) {
        handleSelectionThree(p)
    }

    private fun handleSelectionThree(group: DeliveryOrderEntryGroupUiModel) {
        setSelectedDeliveryGroup(selected, group)
    }
}
