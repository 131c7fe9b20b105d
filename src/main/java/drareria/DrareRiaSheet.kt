/*
 * Builds a barcode-scanning bottom sheet driven by a DrareRiaState value. DrareRiaSheet hosts the
 * sheet and passes the error texts and the loading flag to DrareRiaScreen, which wraps the camera
 * and a scan field. Scans travel up through onScanDone, and the result comes back as a new state.
 * A state holding a product closes the sheet, plays feedback and hands the product on.
 */
package drareria

import android.media.AudioManager
import android.media.ToneGenerator
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.camera.BarcodeScanField
import app.camera.CameraScreen
import app.ui.common.KVLoading
import app.ui.common.modalBottomSheet
import com.gartetra.asw.consumer2.network.model.product.Product
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette

/**
 * Barcode scan screen: camera with a scan field, optional error texts and a loading
 * indicator while a search is running. Scans are ignored while [isLoading] is true.
 */
@Composable
fun DrareRiaScreen(
    modifier: Modifier = Modifier,
    errorTitle: String? = null,
    errorSubtext: String? = null,
    isLoading: Boolean,
    onScanDone: (String) -> Unit,
    onManualInput: () -> Unit,
    onClearError: () -> Unit,
) {
    Box {
        // The scan handler is remembered with isLoading and onScanDone as keys, so it is rebuilt
        // whenever either changes and always tests the current loading flag. The error texts go to
        // CameraScreen with an 8000 ms toast duration.
        CameraScreen(modifier = modifier,
            manualActionText = stringResource(R.string.search_register_manualy_hint),
            errorMessage = errorTitle,
            secondaryMessage = errorSubtext,
            isErrorToast = false,
            toastDuration = 8000L,
            onManualInput = onManualInput,
            onClearError = onClearError,
            cameraContent = {
                val scanHandler = remember(isLoading, onScanDone) {
                    { code: String ->
                        if (!isLoading) onScanDone(code)
                    }
                }
                BarcodeScanField(title = stringResource(R.string.SCAN_PROGRESS_TEXT),
                    label = stringResource(R.string.SCAN_STATUS_ERROR),
                    onScan = scanHandler)

                if (isLoading) {
                    // Composed only while isLoading is true, centred and 40 dp in size.
                    KVLoading(modifier = Modifier.align(Alignment.Center),
                        size = 40.dp)
                }
            })
    }
}

/**
 * Shows [DrareRiaScreen] in a bottom sheet. When [state] holds a product, the sheet is
 * dismissed, haptic and tone feedback are given and [onOpenProduct] is called.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DrareRiaSheet(
    modifier: Modifier = Modifier,
    state: DrareRiaState,
    onScanDone: (String) -> Unit,
    onManualInput: () -> Unit,
    onClearError: () -> Unit,
    onDismiss: () -> Unit,
    onOpenProduct: (Product) -> Unit,
) {
    val hapticFeedback = LocalHapticFeedback.current
    // Remembered so that one generator, on the music stream at volume 100, survives recomposition.
    val toneGenerator = remember { ToneGenerator(AudioManager.STREAM_MUSIC, 100) }
    val background = ColorPalette.sheetBackground

    modalBottomSheet(modifier = modifier.fillMaxWidth(),
        sheetBackgroundColor = background,
        onDismiss = onDismiss) { _, onDismissSheet ->

        LaunchedEffect(state) {
            // Keyed on the whole state, so by data-class equality it reruns when any field
            // changes, but only a non-null product triggers anything.
            state.product?.let { product ->
                onDismissSheet?.invoke()
                // Runs after the sheet was asked to close; a null onDismissSheet skips the close,
                // but the feedback and callback still follow.
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                // The tone lasts 150 ms.
                toneGenerator.startTone(44, 150)
                onOpenProduct(product)
            }
        }

        // Manual input first closes the sheet, then calls onManualInput; scans are passed through
        // unchanged.
        DrareRiaScreen(errorTitle = state.errorTitle,
            errorSubtext = state.errorSubtext,
            isLoading = state.isLoading,
            onScanDone = onScanDone,
            onManualInput = { onDismissSheet?.invoke(); onManualInput() },
            onClearError = onClearError)
    }
}
