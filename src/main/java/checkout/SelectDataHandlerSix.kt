/*
 * Forwards each delivery group it is invoked with, plus the selection state held since
 * construction, to setSelectedDeliveryGroup via a private helper.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataHandlerSix(
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>
) : (DeliveryOrderEntryGroupUiModel) -> Unit {
    override fun invoke(p: DeliveryOrderEntryGroupUiModel) {
        handleSelectionSix(p)
    }

    private fun handleSelectionSix(group: DeliveryOrderEntryGroupUiModel) {
        setSelectedDeliveryGroup(selected, group)
    }
}
