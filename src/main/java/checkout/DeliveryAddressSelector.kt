/*
 * Picks which address type to hand to onSelect, based on the two error flags read at the moment of
 * the call. The delivery error wins: with both flags true, only DELIVERY_ADDRESS is selected. With
 * neither true, nothing is called.
 */
package checkout

import androidx.compose.runtime.State

internal class DeliveryAddressSelector(
    val onSelect: (addressType: AddressType) -> Unit,
    val deliveryAddressError: State<Boolean>,
    val marketplaceAddressError: State<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        if (deliveryAddressError.value) onSelect(AddressType.DELIVERY_ADDRESS)
        else if (marketplaceAddressError.value) onSelect(AddressType.MARKETPLACE_ADDRESS)
    }
}
