/*
 * Renders a price row whose style is derived once from the flags and then varied per part. The
 * price uses the style as is, while the label and suffix drop bold and the line-through. The
 * original price is always secondary, normal weight and crossed out. Several parameter pairs are
 * aliases, resolved by fixed precedence.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A formatted price on one line: optional label, the price, the struck-through original price when
 * asked for, and an optional suffix. priceText, text and price are names for the same value, the
 * first non-null one is shown. Discounts and highlighted prices use the primary colour, an old or
 * crossed price the secondary text colour with a line through it. The include* flags and
 * showCurrency are taken as already reflected in the formatted text.
 */
@Composable
fun standardPrice(
    modifier: Modifier = Modifier,
    priceText: String? = null,
    text: String? = null,
    price: String? = null,
    originalPrice: String? = null,
    showOriginalPrice: Boolean = originalPrice != null,
    isHighlighted: Boolean = false,
    isDiscount: Boolean = false,
    isOldPrice: Boolean = false,
    suffix: String? = null,
    label: String? = null,
    showCurrency: Boolean = true,
    textSize: TextUnit? = null,
    fontWeight: FontWeight? = null,
    color: Color? = null,
    includeWellnessDiscount: Boolean = false,
    includeDiscounts: Boolean = false,
    price_font_size: TextUnit? = null,
    price_style: FontWeight? = null,
    price_text_crossed: Boolean = false,
    price_text_hightlight: Boolean = false,
) {
    // Either old-price flag crosses out the main price and wins over every highlight flag in the
    // colour choice below.
    val crossed = isOldPrice || price_text_crossed
    // Size falls back from textSize to price_font_size to 16 sp; weight falls back from fontWeight
    // to price_style to bold.
    val style = TextStyle(
        color = color ?: when {
            crossed -> ColorPalette.textSecondary
            isDiscount || isHighlighted || price_text_hightlight -> ColorPalette.primary
            else -> ColorPalette.textPrimary
        },
        fontSize = textSize ?: price_font_size ?: 16.sp,
        fontWeight = fontWeight ?: price_style ?: FontWeight.Bold,
        fontFamily = IconSets.defaultIcons,
        textDecoration = if (crossed) TextDecoration.LineThrough else null,
    )
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        label?.let { Text(it, style = style.copy(fontWeight = FontWeight.Normal, textDecoration = null)) }
        // With no price text at all, an empty Text is still drawn and keeps its 4 dp spacing in
        // the row.
        Text(priceText ?: text ?: price ?: "", style = style)
        // The original price needs both the flag and a non-null value; it ignores color and every
        // highlight flag.
        if (showOriginalPrice && originalPrice != null) {
            Text(
                originalPrice,
                style = style.copy(
                    color = ColorPalette.textSecondary,
                    fontWeight = FontWeight.Normal,
                    textDecoration = TextDecoration.LineThrough,
                ),
            )
        }
        suffix?.let { Text(it, style = style.copy(fontWeight = FontWeight.Normal, textDecoration = null)) }
    }
}
