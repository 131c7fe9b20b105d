package swogoui

import androidx.compose.runtime.staticCompositionLocalOf
import swogotheme.GardetorConfig

/** Config of the bundle composables, provided by the screen that hosts them. */
val LocalGardetorConfig = staticCompositionLocalOf { GardetorConfig(imageUrl = null) }
