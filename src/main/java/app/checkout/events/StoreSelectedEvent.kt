/*
 * A ListItem carrying a selected store together with its list position.
 */
package app.checkout.events

import app.common.ListItem
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData

class StoreSelectedEvent(val store: StoreMasterData, val position: Int) : ListItem()
