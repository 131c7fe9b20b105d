/*
 * Immutable snapshot of a page's loading flag, source URL, components and properties, stamped with
 * its creation time in milliseconds.
 */
package app.repository

import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfPageProperty

data class GandalfUiState(
    val isLoading: Boolean = false,
    val url: String? = null,
    val components: List<GandalfComponent> = emptyList(),
    val pageProperties: GandalfPageProperty? = null,
    val timestamp: Long = System.currentTimeMillis()
)
