/*
 * Holds one composable lambda that draws a KVToolbar with defaults, exposed through @JvmField as a
 * plain static field.
 */
package pdfviewer

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import app.ui.common.KVToolbar

object PDFViewerComposables {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmField
    val lambda1: @Composable () -> Unit = {
        KVToolbar()
    }
}
