package app.product

import androidx.compose.ui.graphics.Color

/**
 * Colours of the medical banner on a medical category's level 1 and level 2 screens.
 */
data class CategoryColors(
    val backgroundColor: Color,
    val buttonColor: Color,
    val textColor: Color,
    val buttonTextColor: Color,
)
