package app.compose.capture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Composables for the button text and the gardetor item content.
 */
object ButtonContentHolder {
    /**
     * Stored once so the button receives the same content lambda on every recomposition.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        ButtonTextContent(this)
    }
    val gardetorItemContent: @Composable () -> Unit = {
        GardetorItemContent()
    }
}
