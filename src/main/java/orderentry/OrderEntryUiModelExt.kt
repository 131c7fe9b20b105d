package orderentry

import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.toOrderEntryUiModel
import com.gartetra.asw.consumer2.network.model.order.OrderEntry

/** The entry as the order screens show it ([toOrderEntryUiModel]). */
fun OrderEntry.toUiModel(): OnlineOrderEntryUiModel = toOrderEntryUiModel()
