/*
 * Shrinks text in 10% steps until its layout no longer overflows, hiding it until then, for both
 * AnnotatedString and String input. Each overflowing layout pass calls a fit helper that writes a
 * smaller style into remembered state. That write recomposes Text, which lays out again and calls
 * back, so the loop ends only when the text fits or the minimum size is reached. readyToDraw is
 * the shared flag that ends the hidden phase.
 */
package app.compose.support

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@Composable
fun AutoSizeText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    minSize: TextUnit,
    dimension: Dimension = Dimension.Width(
        min = minSize
    )
) {
    // remember has no key, so the first style passed is kept; a later change to style is not
    // picked up while the shrunk size is in use.
    val textStyle = remember { mutableStateOf(style) }
    // Stays false through every overflowing pass, so no intermediate size is ever shown on screen.
    val readyToDraw = remember { mutableStateOf(false) }

    // Nothing is drawn until the text has settled on a size that fits
    val drawModifier = modifier.drawWithContent {
        if (readyToDraw.value)
            drawContent()
    }

    // The size is passed both as fontSize and inside style, both taken from textStyle, so each
    // shrink reaches the next layout.
    Text(
        text = text,
        modifier = drawModifier,
        color = color,
        fontSize = textStyle.value.fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        overflow = overflow,
        lineHeight = lineHeight,
        textAlign = textAlign,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = remember(dimension) {
            // Keyed on dimension, so a new dimension gives a new callback. Any value other than
            // Dimension.Width returns here, leaving readyToDraw false and the text undrawn.
            onLayout@{ textLayoutResult: TextLayoutResult ->
                val sizeDimension = dimension as? Dimension.Width ?: return@onLayout
                // Only overflow triggers another shrink step; text that fits on the first pass
                // keeps its original size.
                if (textLayoutResult.hasVisualOverflow) {
                    fitAnnotatedStyle(
                        sizeDimension,
                        textStyle,
                        readyToDraw
                    )
                } else {
                    // Once this is true, later recompositions draw immediately.
                    readyToDraw.value = true
                }
            }
        },
        style = textStyle.value,
    )
}

/**
 * Each call makes exactly one step. With 20.sp and min 12.sp, overflowing passes go 20 → 18 → 16.2
 * → 14.58 → 13.122, then 11.81 would fall below 12, so 12.sp is used.
 */
private fun fitAnnotatedStyle(
    sizeDimension: Dimension.Width,
    textStyle: MutableState<TextStyle>,
    readyToDraw: MutableState<Boolean>
) {
    val textStyleValue = textStyle.value
    val textSize = textStyleValue.fontSize
    // The geometric step never reaches zero, so without a specified min the loop ends only when
    // the text fits.
    val scaleFactor = 0.9f
    val newTextSize = textSize * scaleFactor
    // If minTextSize is not requested, this will be false
    val alreadyAtMinimumSize =
        sizeDimension.min != TextUnit.Unspecified &&
                newTextSize <= sizeDimension.min
    // At the clamp the text is drawn at min even if it still overflows; overflow then decides
    // clipping or ellipsis.
    if (alreadyAtMinimumSize) {
        textStyle.value = textStyle.value.copy(fontSize = sizeDimension.min)
        readyToDraw.value = true
        return
    }
    // Else shrink to 90% and let the next layout pass check it:
    val peekStyle = textStyle.value
    // readyToDraw stays false here; the next onTextLayout call decides whether to shrink again.
    textStyle.value = peekStyle.copy(
        fontSize = textStyle.value.fontSize * scaleFactor
    )
}

/**
 * Same fitting loop as the AnnotatedString overload, for plain String text.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    minSize: TextUnit,
    dimension: Dimension = Dimension.Width(
        min = minSize
    )
) {
    // Unkeyed like the other overload, so later style changes are ignored once this state exists.
    val textStyle = remember { mutableStateOf(style) }
    val readyToDraw = remember { mutableStateOf(false) }

    // Nothing is drawn until the text has settled on a size that fits
    val drawModifier = modifier.drawWithContent {
        if (readyToDraw.value)
            drawContent()
    }

    Text(
        text = text,
        modifier = drawModifier,
        color = color,
        fontSize = textStyle.value.fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        overflow = overflow,
        lineHeight = lineHeight,
        textAlign = textAlign,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = remember(dimension) {
            // Non-Width dimensions return without setting readyToDraw, so nothing gets drawn.
            onLayout@{ textLayoutResult: TextLayoutResult ->
                val sizeDimension = dimension as? Dimension.Width ?: return@onLayout
                if (textLayoutResult.hasVisualOverflow) {
                    fitTextStyle(
                        sizeDimension,
                        textStyle,
                        readyToDraw
                    )
                } else {
                    readyToDraw.value = true
                }
            }
        },
        style = textStyle.value,
    )
}

/**
 * Same single-step logic as fitAnnotatedStyle: clamp to min and mark ready, or scale by 0.9 and
 * wait for the next layout.
 */
private fun fitTextStyle(
    sizeDimension: Dimension.Width,
    textStyle: MutableState<TextStyle>,
    readyToDraw: MutableState<Boolean>
) {
    val textStyleValue = textStyle.value
    val textSize = textStyleValue.fontSize
    val scaleFactor = 0.9f
    val newTextSize = textSize * scaleFactor
    // If minTextSize is not requested, this will be false
    val alreadyAtMinimumSize =
        sizeDimension.min != TextUnit.Unspecified &&
                newTextSize <= sizeDimension.min
    if (alreadyAtMinimumSize) {
        textStyle.value = textStyle.value.copy(fontSize = sizeDimension.min)
        readyToDraw.value = true
        return
    }
    // Else shrink to 90% and let the next layout pass check it:
    val peekStyle = textStyle.value
    textStyle.value = peekStyle.copy(
        fontSize = textStyle.value.fontSize * scaleFactor
    )
}
