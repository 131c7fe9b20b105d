/*
 * Provides three composable lambdas in a private object: a centred loading spinner that reserves
 * space, a primary-tinted icon for a row, and BundleContent fed sample bundles. Every callback in
 * BundleContent is a no-op. None of the lambdas keeps state, so each can be invoked on its own.
 */
package app.gardetor.bundle

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.gardetor.preview.PreviewData
import app.gardetor.res.IconSamples
import app.gardetor.state.SheetState.BundleState

private object GardetorKvPreviews {
    val columnPreviewContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 200.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // align(Alignment.Center) on the child overrides the Box's TopStart contentAlignment,
            // so the spinner sits in the middle of the full-width area that is at least 200dp
            // tall.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
    val kvButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(IconSamples.kvButton),
            contentDescription = "",
            tint = MaterialTheme.colorScheme.primary
        )
    }
    val productSheetContent: @Composable () -> Unit = {
        BundleContent(
            state = BundleState(false, error = PreviewData.bundles()),
            onSelectAlternative = { _, _ -> },
            onConfirmAlternative = { _, _ -> },
            onAlternative = {},
            onBundle = {},
            onBarcodeScan = { _ -> },
            onProductClicked = {}
        )
    }
}
