/*
 * Holds two composable lambdas in a private object. One is a small loading spinner for use inside
 * an AnimatedVisibility block. The other is AlternativesContent filled with a sample item, a
 * default-constructed bundle and state, and no-op callbacks.
 */
package app.gardetor.bundle

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.gardetor.preview.PreviewData
import app.gardetor.state.SheetState.AlternativesState
import com.gartetra.gardetor.network.model.GardetorBundle

private object GardetorItemPreviews {
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier
                .width(16.dp),
            strokeWidth = 2.dp
        )
    }
    val gardetorItemCardContent: @Composable () -> Unit = {
        AlternativesContent(
            item = PreviewData.item(),
            bundle = GardetorBundle(),
            state = AlternativesState(),
            onClick = {},
            previousFocused = {}
        )
    }
}
