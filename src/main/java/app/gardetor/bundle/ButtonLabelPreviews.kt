/*
 * Keeps three composable lambdas in a private object, each built from fixed sample strings, sample
 * data and callbacks that do nothing. Two are RowScope blocks that draw a centred label text. The
 * third renders TextFieldContent with a sample item. None of them holds state.
 */
package app.gardetor.bundle

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.gardetor.preview.PreviewData
import app.gardetor.res.StringSamples
import app.gardetor.res.buttonFontFamily

private object ButtonLabelPreviews {
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringSamples.label),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 6.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 21.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = buttonFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
    }
    /**
     * Same layout as buttonContent but with the bold sample string and no explicit weight or
     * colour, so the text colour comes from the surrounding content colour.
     */
    val iconButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringSamples.labelBold),
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 6.dp),
            fontSize = 21.sp,
            fontFamily = buttonFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
    }
    val labelFieldContent: @Composable () -> Unit = {
        TextFieldContent(
            item = PreviewData.item(),
            onQueryChanged = { _, _ -> },
            onBarcodeScanClicked = {}
        )
    }
}
