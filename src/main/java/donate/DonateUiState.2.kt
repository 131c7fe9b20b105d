package donate

import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent

/**
 * Every field defaults, so DonateUiState() is the empty state before loading.
 */
data class DonateUiState(
    val isLoading: Boolean = false,
    val exception: Throwable? = null,
    val pageTitle: String? = null,
    val imageUrl: String? = null,
    val donatePoints: List<GandalfCMSParagraphComponent>? = null,
    val pageParagraph: List<GandalfCMSParagraphComponent>? = null,
)
