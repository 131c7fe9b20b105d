/*
 * Immutable store UI state. StoreState() means not in progress, no error, location unavailable,
 * not a favorite and no nearest store.
 */
package gandalf

import com.gartetra.asw.consumer2.network.model.store.StoreStock

data class StoreState(
    val isInProgress: Boolean = false,
    val error: String? = null,
    val locationAvailability: LocationAvailability = LocationAvailability(),
    val isFavorite: Boolean = false,
    val nearestStore: StoreStock? = null,
)
