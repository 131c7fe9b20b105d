/*
 * One offline order entry row. Each instance gets a random UUID id unless one is given.
 */
package app.order.ui

import java.util.UUID

data class KVOfflineOrderEntryUiModel(
    val id: String = UUID.randomUUID().toString(),
    val searchText: String? = null,
    override val isSelected: Boolean = false,
    val listPosition: Int? = null
) : SelectableModel(isSelected)
