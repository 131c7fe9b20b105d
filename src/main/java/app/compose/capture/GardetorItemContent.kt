/*
 * Shows one item view built from preview data with quantity 3, passing a no-op lambda as the
 * second argument.
 */
package app.compose.capture

import androidx.compose.runtime.Composable
import app.compose.preview.previewGardetorData
import app.compose.capture.ProductItem as GardetorItemView
import com.gartetra.gardetor.network.model.GardetorItem

@Composable
internal fun GardetorItemContent() {
    GardetorItemView(
        GardetorItem(product = previewGardetorData().product, quantity = 3),
        { }
    )
}
