package app.order.ui

/** An entry of the offline shopping list (a note); the class is [KVOfflineOrderEntryUiModel]. */
typealias OfflineEntryUiModel = KVOfflineOrderEntryUiModel
