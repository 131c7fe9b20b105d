/*
 * Shortcut that pairs a pickup store response with a context to build its UI model.
 */
package app.ui.store

import android.content.Context
import com.gartetra.asw.consumer2.network.model.store.PickupStoreResponse

fun PickupStoreResponse.toUiModel(context: Context) = PickupStoreResponseUiModel(context, this)
