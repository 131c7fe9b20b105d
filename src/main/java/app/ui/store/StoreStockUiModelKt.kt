/*
 * Builds a StoreStockUiModel wrapping the receiver together with the given context and pickup
 * store response.
 */
package app.ui.store

import android.content.Context
import com.gartetra.asw.consumer2.network.model.store.StoreStock

fun StoreStock.toUiModel(
    context: Context,
    pickupStoreResponse: PickupStoreResponseUiModel,
): StoreStockUiModel = StoreStockUiModel(context = context, storeStock = this, pickupStoreResponse = pickupStoreResponse)
