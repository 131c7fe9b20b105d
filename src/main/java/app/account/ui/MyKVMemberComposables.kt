/*
 * Holds composable lambdas for a member section: a progress spinner for an animated-visibility
 * scope, an inline icon, and a column block that shows a string resource followed by that icon.
 * memberLambda3 builds its text and inline content map on each composition and supplies
 * memberLambda2 as the placeholder's content, the same way KVOffersContainer builds its heading.
 */
package app.account.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

internal object MyKVMemberComposables {
    /**
     * The receiver is AnimatedVisibilityScope, so this can be passed as AnimatedVisibility
     * content; it shows an indeterminate spinner.
     */
    val memberLambda1: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        CircularProgressIndicator()
    }

    /**
     * Ignores its key argument and draws the same padded icon in its own colours, because the tint
     * is Unspecified.
     */
    val memberLambda2: @Composable ((id: String) -> Unit) = {
        Icon(
            modifier = Modifier.padding(start = 8.dp),
            // heart drawable
            painter = painterResource(id = 2131165483),
            contentDescription = "heart",
            tint = Color.Unspecified
        )
    }

    /**
     * The key string must match between appendInlineContent and the map, or Text has no composable
     * for the placeholder.
     */
    val memberLambda3: @Composable (ColumnScope.() -> Unit) = {
        val inlineContent = "inlineContent"
        val text = buildAnnotatedString {
            // The icon placeholder is appended after the resource text, so it renders at the end
            // of that text.
            append(stringResource(id = 2131952314))
            //icon
            appendInlineContent(inlineContent, "[icon]")
        }
        val inlineContentMap = mapOf(
            Pair(
                inlineContent,
                InlineTextContent(
                    Placeholder(
                        2.em,
                        16.sp,
                        PlaceholderVerticalAlign.Center
                    ),
                    memberLambda2
                )
            )
        )
        Text(
            text = text,
            modifier = Modifier.padding(20.dp),
            inlineContent = inlineContentMap,
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 20.sp,
                fontFamily = Fonts.fontFamily(),
                fontWeight = FontWeight.W700,
                color = ColorPalette.primaryText()
            )
        )
    }
}
