/*
 * Lays out a quantity badge in a ConstraintLayout: a centered label with a highlight and a
 * background image tied to it, plus a small tilted tag showing the value and its unit at the
 * top-start corner. Each child takes its constraints from a small function object. The objects
 * that depend on the label reference are remembered per reference, so the same instance is reused
 * across recompositions. A null label skips all of this.
 */
package app.compose.capture

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.compose.common.R
import ui.theme.IconSets.primaryIcons as appFontFamily
import app.compose.util.dpToPx

@Composable
fun QuantityRow(
    modifier: Modifier = Modifier,
    label: String?,
    quantityValue: String,
    fontSize: TextUnit = 32.sp
) {
    // Without a label only the empty placeholder is shown
    if (label == null) {
        EmptyQuantityLabel(modifier)
        return
    }
    ConstraintLayout(modifier = modifier) {
        val (image, labelRef, highlight, quantityTag) = createRefs()
        // Children draw in composition order, so the highlight lies under the background image,
        // which lies under the label text and the tag.
        LabelHighlight(
            Modifier.constrainAs(highlight, remember(labelRef) { ReferenceConstraints(labelRef) })
        )
        Image(
            painter = painterResource(R.drawable.quantity_background),
            contentDescription = "",
            modifier = Modifier.constrainAs(image, remember(labelRef) { AnchorConstraints(labelRef) })
        )
        QuantityLabelText(
            Modifier.constrainAs(labelRef, CenteredLabelConstraints),
            label,
            fontSize
        )
        val slant = 1.7.dp
        // The slant is converted to pixels because SlantedOverlay offsets path corners in pixels.
        // Remembering on slantPx rebuilds the overlay only when the pixel value changes.
        val slantPx = dpToPx(slant)
        // Modifier order matters here: the rotation and the drawn parallelogram cover the row
        // including all three paddings, and constrainAs then places that whole block.
        Row(
            modifier = Modifier
                .rotate(-5f)
                .drawWithContent(remember(slantPx) { SlantedOverlay(slantPx) })
                .padding(horizontal = slant)
                .padding(bottom = 1.dp)
                .padding(horizontal = 2.dp)
                .constrainAs(quantityTag, IconConstraints),
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = quantityValue,
                color = MaterialTheme.colorScheme.tertiaryContainer,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily
            )
            Text(
                text = stringResource(R.string.quantity_unit),
                color = MaterialTheme.colorScheme.tertiaryContainer,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily
            )
        }
    }
}
