/*
 * Shows a promotion popup as a card with 8.dp rounded corners, an optional bold title, a body text
 * and a close icon in the top-right corner. Both strings are parsed as HTML with Jsoup, and only
 * their text content is shown, so tags are not rendered. The caller decides whether the popup is
 * visible: tapping the icon only calls onClose.
 */
package cart.entry

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ids2.R
import app.compose.support.onTap
import ui.theme.ColorPalette
import ui.theme.IconSets
import org.jsoup.Jsoup as StringTrimmer

@Composable
fun EntryPromotionPopupComposable(
    modifier : Modifier = Modifier,
    title : String,
    text : String,
    onClose : ()->Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.clip(shape = RoundedCornerShape(8.dp))
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                // An empty title skips the heading, and the body below then sets its top padding
                // to 0.dp so no gap is left.
                if (title.isNotEmpty()) {
                    Text(
                        text = StringTrimmer.parse(title).text(),
                        modifier = Modifier.padding(end = 32.dp),
                        style = TextStyle(
                            color = ColorPalette.textColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp,
                        ),
                    )
                }
                Text(
                    text = StringTrimmer.parse(text).text(),
                    modifier = Modifier.padding(top = if (title.isEmpty()) 0.dp else 16.dp, end = 32.dp),
                    style = TextStyle(
                        color = ColorPalette.textColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp,
                    ),
                )
            }
        }
        // The icon is declared after the Row so it is drawn over the card. TopEnd puts it in the
        // corner that the texts' 32.dp end padding keeps free.
        Icon(
            painter = painterResource(R.drawable.icon_cross),
            contentDescription = "close icon",
            modifier = Modifier
                .padding(8.dp)
                .size(16.dp)
                .onTap { onClose() }
                .align(Alignment.TopEnd)
        )
    }
}
