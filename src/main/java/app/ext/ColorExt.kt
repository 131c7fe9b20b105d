package app.ext

import androidx.compose.ui.graphics.Color
import app.compose.support.toColorLong

/** A colour written as text ("#RRGGBB" or a colour name); null when it cannot be read. */
fun String.toColor(): Color? = toColorLong()
