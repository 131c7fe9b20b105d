/*
 * Describes one selectable choice that wraps a value of any type T with a label and optional
 * Compose styling.
 */
package app.delivery

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * Every field except item and label defaults to null.
 */
data class GroupOption<T>(
    val item: T,
    val label: String,
    val color: Color? = null,
    val secondaryText: String? = null,
    val secondaryStyle: TextStyle? = null,
    val optionImage: Painter? = null,
    val optionImageSize: Dp? = null,
    val optionImageTint: Color? = null
)
