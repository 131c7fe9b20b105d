/*
 * Shows a barcode with its number optionally printed underneath, centred in a column.
 */
package nl.brisavio.customer.app.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.support.BarcodeImage

/** The card's barcode for [code], with the number printed under it when [showCode] is set. */
@Composable
fun BarcodeComponent(
    code: String,
    modifier: Modifier = Modifier,
    showCode: Boolean = false,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The barcode is always 80dp wide, whatever width the modifier gives the column.
        BarcodeImage(number = code, width = 80.dp)
        // The number spans the full width; when showCode is false, only the barcode shows.
        if (showCode) Text(text = code, modifier = Modifier.fillMaxWidth())
    }
}
