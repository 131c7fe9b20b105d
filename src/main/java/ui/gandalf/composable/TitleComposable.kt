/*
 * Renders a title component as a column holding an optional bold heading and an optional body
 * passed to KVTextHtml. TitleComposable only unpacks the component's title and paragraph into
 * TitleText, where each null colour falls back to a ColorPalette default.
 */
package ui.gandalf.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.ui.common.KVTextHtml
import com.gartetra.aswgandalf.model.GandalfTitleComponent
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun TitleComposable(modifier: Modifier = Modifier, component: GandalfTitleComponent) {
    TitleText(modifier, component.title, component.paragraph)
}

@Composable
fun TitleText(
    modifier: Modifier = Modifier,
    title: String?,
    text: String? = null,
    titleColor: Color? = null,
    textColor: Color? = null,
    backgroundColor: Color? = null
) {
    // spacedBy puts the 8.dp gap only between children, so when title or text is null no gap
    // appears.
    Column(
        modifier = modifier.background(backgroundColor ?: ColorPalette.background()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null title emits no Text, so no blank heading line takes space.
        title?.let {
            Text(
                text = it,
                style = TextStyle(
                    color = titleColor ?: ColorPalette.text(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.getDefaultIcons(),
                    letterSpacing = 0.20.em,
                    lineHeight = 26.sp
                )
            )
        }

        // The body is smaller and lighter (16.sp, weight 400) than the title (20.sp, weight 700).
        // If both are null, the column shows only its background.
        text?.let {
            KVTextHtml(
                text = it,
                style = TextStyle(
                    color = textColor ?: ColorPalette.text(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 24.sp
                )
            )
        }

    }

}
