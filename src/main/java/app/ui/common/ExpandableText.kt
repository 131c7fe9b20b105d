/*
 * Shows text cut to a line limit with an ellipsis and, once it overflows, shows caller-supplied
 * toggle content that switches between the cut and full text, animating the size change. The
 * layout result sets a clipped flag, which decides whether the toggle appears.
 */
package app.ui.common

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.ui.popup.noRippleClickable

@Composable
fun expandableText(
    text: AnnotatedString,
    textStyle: TextStyle,
    lineHeight: TextUnit,
    modifier: Modifier = Modifier,
    maxLines: Int = 3,
    content: @Composable (expanded: Boolean, expand: () -> Unit) -> Unit,
) {
    // Both flags live only in this composition and are not keyed on text, so new text keeps the
    // current expanded state.
    var expanded by remember { mutableStateOf(false) }
    var clipped by remember { mutableStateOf(false) }
    // With the default of 3, collapsed text stops at three lines, and expanded text has no line
    // limit.
    val displayedMaxLines = if (expanded) Int.MAX_VALUE else maxLines

    Column(modifier = modifier) {
        Text(
            text = text,
            modifier = Modifier.animateContentSize(),
            style = textStyle,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = displayedMaxLines,
            // Remember whether the collapsed text does not fit, so the toggle is shown
            onTextLayout = { clipped = it.hasVisualOverflow },
        )
        // Expanded text no longer overflows, so clipped turns false; checking expanded as well
        // keeps the toggle visible for collapsing.
        if (clipped || expanded)
            Box(
                modifier = Modifier.noRippleClickable { expanded = expanded.not() },
                contentAlignment = Alignment.BottomEnd,
            ) {
                // The content gets the same toggle as the box click, so both paths flip one shared
                // flag.
                content(expanded) { expanded = expanded.not() }
            }
    }
}
