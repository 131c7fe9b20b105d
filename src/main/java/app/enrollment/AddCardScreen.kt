/*
 * Shows the camera add-card screen: it logs a screen view once, then puts a barcode scan field
 * inside the shared camera layout and passes the scan, manual-entry and error-clearing callbacks
 * through.
 */
package app.enrollment

import analytics.pages.PageType2
import app.analytics.FirebaseTracker
import app.camera.BarcodeScanField
import app.camera.CameraScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun AddCardScreen(
    modifier: Modifier = Modifier,
    errorMessage: String? = null,
    onScanDone: (String) -> Unit,
    onManualInput: () -> Unit,
    onClearError: () -> Unit
) {
    // Keyed on Unit, so the view is logged when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.AddCardByCameraPage())
    }

    CameraScreen(
        modifier = modifier,
        manualActionText = stringResource(2131952179),
        errorMessage = errorMessage,
        onManualInput = onManualInput,
        onClearError = onClearError
    ) {
        BarcodeScanField(
            label = stringResource(2131952196),
            title = stringResource(2131952195),
            onScan = onScanDone
        )
    }
}
