/*
 * Draws a tappable barcode for a number inside a padded box whose height equals the given width.
 * The box first lays out empty, and its measured size is stored in remembered state. That write
 * triggers recomposition, which renders a bitmap of exactly that pixel size and shows it centered.
 * Tapping passes the number back to onClick.
 */
package app.compose.support

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import nl.brisavio.customer.utils.BarcodeRenderer

@Composable
fun BarcodeImage(
    number: String,
    width: Dp,
    format: BarcodeFormat = BarcodeFormat.CODE_128,
    onClick: (String) -> Unit = {},
) {
    // Size of the laid-out box, captured once and used to render the barcode bitmap
    val boxSize = remember { mutableStateOf<IntSize?>(null) }
    Box(
        modifier = Modifier
            .clickableAction {
                onClick(number)
            }
            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .padding(16.dp)
            .fillMaxWidth()
            .height(width)
            .onGloballyPositioned {
                // The size is captured only once, so if the box later changes size the bitmap is
                // not rendered again at the new dimensions.
                if (boxSize.value == null) {
                    boxSize.value = it.size
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Nothing is drawn on the first composition, because layout has not yet reported the size
        // the bitmap needs.
        boxSize.value
            ?.let { intSize ->
                BarcodeRenderer.render(
                    data = number,
                    format = format,
                    width = intSize.width,
                    height = intSize.height
                )
            }
            ?.let { bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "bar code",
                    modifier = Modifier
                )
            }
    }
}
