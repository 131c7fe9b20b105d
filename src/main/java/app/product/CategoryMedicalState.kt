/*
 * Groups text, button text, button and background colours into one value.
 */
package app.product

import androidx.compose.ui.graphics.Color

data class CategoryMedicalState(
    val textColor: Color,
    val buttonTextColor: Color,
    val buttonColor: Color,
    val backgroundColor: Color
)
