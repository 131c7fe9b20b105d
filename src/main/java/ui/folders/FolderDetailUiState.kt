/*
 * Holds an optional detail component and a creation timestamp that data-class equality also
 * compares.
 */
package ui.folders

import com.gartetra.aswgandalf.model.GandalfComponent

data class FolderDetailUiState(
    val detailComponent: GandalfComponent? = null,
    @Suppress("unused")
    val timestamp: Long = System.currentTimeMillis()
)
