/*
 * Pairs an optional delivery promise with the order entries split into missing and available
 * products, both lists empty by default.
 */
package checkout

import app.order.ui.OnlineOrderEntryUiModel
import app.ui.store.DeliveryPromiseUiModel

data class DeliveryPromiseProducts(
    val deliveryPromise: DeliveryPromiseUiModel? = null,
    val missingProducts: List<OnlineOrderEntryUiModel> = listOf(),
    val availableProducts: List<OnlineOrderEntryUiModel> = listOf()
)
