package swogotheme

import androidx.compose.ui.text.font.FontFamily

/**
 * What the bundle (Gardetor) composables read from their host: the base URL of product images
 * and the font family of their texts.
 */
data class GardetorConfig(
    val imageUrl: String?,
    val fontFamily: FontFamily? = null,
)
