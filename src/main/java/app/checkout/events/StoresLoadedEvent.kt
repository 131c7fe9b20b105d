/*
 * A ListItem carrying the list of loaded pickup store UI models.
 */
package app.checkout.events

import app.common.ListItem
import app.ui.store.PickupStoreResponseUiModel

class StoresLoadedEvent(val stores: List<PickupStoreResponseUiModel>) : ListItem()
