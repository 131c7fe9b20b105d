package app.compose.support

import androidx.compose.ui.graphics.Color

/** The colour of a hex code such as "#FF0000" (or "#AARRGGBB"); null when it is not one. */
fun String.toColorLong(): Color? = runCatching { Color(android.graphics.Color.parseColor(trim())) }.getOrNull()
