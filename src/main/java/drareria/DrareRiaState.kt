/*
 * Immutable snapshot of the scan screen; the defaults give the idle state.
 */
package drareria

import com.gartetra.asw.consumer2.network.model.product.Product

data class DrareRiaState(
    val isLoading: Boolean = false,
    val errorTitle: String? = null,
    val errorSubtext: String? = null,
    val product: Product? = null,
)
