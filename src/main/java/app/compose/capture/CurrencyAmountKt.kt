/*
 * Renders a money amount from a decimal string as a row of two texts: the optional minus sign, the
 * currency symbol and the integer part with a trailing dot, then the fraction at half size, nudged
 * left and down. A null label falls back to a placeholder chip drawn through drawText. drawText
 * also stands alone as a single-line rounded chip with an optional border.
 */
package app.compose.capture

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.IconSets as AppFonts
import common.AppStrings
import java.util.Currency

/**
 * Shows the localized Amount string as a filled chip with no border, and is what CurrencyAmount
 * draws when it has no label.
 */
@Composable
fun previewCurrencyAmount(modifier: Modifier = Modifier) {
    drawText(
        modifier = modifier,
        text = stringResource(AppStrings.Amount),
        color = MaterialTheme.colorScheme.onPrimary,
        backgroundColor = MaterialTheme.colorScheme.tertiary,
        borderColor = null,
    )
}

@Composable
fun CurrencyAmount(
    modifier: Modifier = Modifier,
    label: String?,
    fontSize: TextUnit = 21.sp,
    fontWeight: FontWeight = FontWeight.Medium,
    color: Color = MaterialTheme.colorScheme.onPrimary,
    dim: Boolean = false,
    bold: Boolean = false,
    negative: Boolean = false,
    showSymbol: Boolean = true,
    currency: Currency? = Currency.getInstance("EUR"),
) {
    // Null means there is no amount, so the placeholder chip replaces the row and receives the
    // same modifier.
    if (label == null) {
        previewCurrencyAmount(modifier)
    } else {
        // A blank label with the symbol shown draws nothing at all; with showSymbol false even a
        // blank label is drawn, as just " .".
        if (label.isNotBlank() || !showSymbol) {
            // Integer and fractional parts; the fraction is empty when the label has no "."
            val components = remember(label) {
                // Keyed on label, so the split runs again only when the text changes, not on every
                // recomposition.
                try {
                    // Splitting on "." keeps everything after a second dot out of the fractional
                    // part; with no dot, the whole label is the integer part and the fraction
                    // is empty.
                    label.split(".").let { it[0] to it.getOrElse(1) { "" } }
                } catch (e: Exception) {
                    // Any failure leaves both parts empty, so the row still draws.
                    e.printStackTrace()
                    "" to ""
                }
            }

            // With the default 21.sp the fraction is 10.5.sp, shifted 5.25 dp left and 3.5 dp
            // down; the sp number is reused as dp, so the shift does not follow the font scale.
            Row(
                modifier = modifier,
            ) {
                Text(
                    text = buildString {
                        if (negative) {
                            append("- ")
                        }
                        // The dot is always appended, even when the fraction is empty. Example:
                        // label "12.50", negative true, showSymbol false gives "-  12." here and
                        // "50" in the second text.
                        append("${if (showSymbol) currency?.symbol.orEmpty() else ""} ${components.first}.")
                    },
                    style = TextStyle(
                        color = when {
                            // dim is checked before bold, so it wins when both are set; the
                            // fraction repeats the same order so both parts match.
                            dim -> MaterialTheme.colorScheme.onSecondary
                            bold -> MaterialTheme.colorScheme.tertiary
                            else -> color
                        },
                        fontSize = fontSize,
                        fontWeight = fontWeight,
                        fontFamily = AppFonts.family(),
                        textAlign = TextAlign.Right,
                    ),
                )
                // Fractional part is drawn at half size, pulled left and shifted down
                Text(
                    text = components.second,
                    modifier = Modifier.offset(
                        x = ((fontSize / 4).value * -1).dp,
                        y = (fontSize / 6).value.dp,
                    ),
                    style = TextStyle(
                        color = when {
                            dim -> MaterialTheme.colorScheme.onSecondary
                            bold -> MaterialTheme.colorScheme.tertiary
                            else -> color
                        },
                        fontSize = fontSize / 2,
                        fontWeight = fontWeight,
                        fontFamily = AppFonts.family(),
                    ),
                )
            }
        }
    }
}

/**
 * Draws bold 13.sp centered text on one line inside a filled box with 2.dp corners, and cuts it
 * with an ellipsis when it is too wide.
 */
@Composable
fun drawText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    backgroundColor: Color,
    borderColor: Color?
) {
    // Background and border come before both paddings, so the fill encloses the padded text and
    // not only the glyphs.
    Text(
        text = text,
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(2.dp),
            )
            .let {
                // A null borderColor passes the chain through unchanged; otherwise a 1.dp border
                // follows the same rounded shape.
                if (borderColor == null) {
                    it
                } else {
                    it.border(
                        width = 1.dp,
                        color = borderColor,
                        shape = RoundedCornerShape(2.dp),
                    )
                }
            }
            .padding(horizontal = 8.dp)
            .padding(top = 2.dp, bottom = 4.dp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight(700),
            fontFamily = AppFonts.family(),
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
    )
}
