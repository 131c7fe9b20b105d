/*
 * Renders a list of text pieces as one clickable annotated text. Pieces that carry params are
 * styled, and taps on them run their onClick. A space is appended after every piece, including the
 * last.
 */
package app.compose.support

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

@Composable
fun SpannableText(
    strings: List<SpannableTextString>,
    style: TextStyle,
    modifier: Modifier = Modifier
) {
    val annotatedString = buildAnnotatedString {
        strings.forEach {
            val value = it.value
            it.spannableTextParams?.let { params ->
                withStyle(
                    SpanStyle(
                        color = params.color,
                        textDecoration = if (params.isUnderlined) {
                            TextDecoration.Underline
                        } else {
                            TextDecoration.None
                        }
                    )
                ) {
                    // The annotation uses the text as both tag and item. It is closed together
                    // with the style, so it covers only this piece and not the following space.
                    // Unstyled pieces get no annotation, so tapping them does nothing.
                    pushStringAnnotation(
                        tag = value,
                        annotation = value
                    )
                    append(value)
                }
            } ?: append(value)

            append(" ")
        }
    }
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            val tag = annotatedString
                .getStringAnnotations(start = offset, end = offset)
                .firstOrNull()
            tag?.let {
                // Lookup is by text, so duplicate values resolve to the first matching entry, even
                // if a later duplicate was the one tapped.
                strings.find { value -> value.value == it.item }
                    ?.spannableTextParams?.onClick?.invoke()
            }
        }
    )
}
