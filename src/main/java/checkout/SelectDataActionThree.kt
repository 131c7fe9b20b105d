/*
 * Action that hands its fixed delivery group and the shared selection state to
 * setSelectedDeliveryGroup when invoked.
 */
package checkout

import androidx.compose.runtime.MutableState

class SelectDataActionThree(
    private val group: DeliveryOrderEntryGroupUiModel,
    private val selected: MutableState<DeliveryOrderEntryGroupUiModel?>,
) : () -> Unit {
    override fun invoke() {
        setSelectedDeliveryGroup(selected, group)
    }
}
