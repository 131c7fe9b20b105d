/*
 * Immutable snapshot of the donate screen, replaced through copy; null fields mean not loaded yet.
 */
package donate

import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent

data class DonateUiState(
    val loading: Boolean = false,
    val exception: Throwable? = null,
    val pageTitle: String? = null,
    val imageUrl: String? = null,
    val donatePoints: List<GandalfCMSParagraphComponent>? = null,
    val pageParagraph: List<GandalfCMSParagraphComponent>? = null
    )
