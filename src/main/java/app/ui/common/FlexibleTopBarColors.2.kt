package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

data class FlexibleTopBarColors(val containerColor: Color, val scrolledContainerColor: Color) {
    @Composable
    fun containerColor(framesScrolling: Float): Color {
        // A fraction of 0 gives containerColor, 1 gives scrolledContainerColor.
        return lerp(containerColor, scrolledContainerColor, framesScrolling)
    }
}
