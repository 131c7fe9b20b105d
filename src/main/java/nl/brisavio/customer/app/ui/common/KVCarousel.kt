/*
 * Describes carousel slides as pairs of resource ids and renders them through the shared
 * kvCarousel, which handles paging and the indicator while this code draws each page. Background
 * and indicator colours go to kvCarousel, while the text colour is used only in the slide content.
 */
package nl.brisavio.customer.app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.kvCarousel

/** One carousel slide: a drawable above a title (string resource). */
data class CarouselSlide(
    val imageRes: Int,
    val titleRes: Int,
)

/** [kvCarousel] over [slides], each an image above a centred title in [textColor]. */
@Composable
fun KVCarousel(
    slides: List<CarouselSlide>,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    textColor: Color = Color.Black,
    indicatorColor: Color = Color.DarkGray,
    pageIndicator: @Composable (Int) -> Unit = {},
) {
    // The slides are passed as the pages list, and pageIndicator is handed on unchanged; its
    // default draws nothing.
    kvCarousel(
        pages = slides,
        backgroundColor = backgroundColor,
        modifier = modifier,
        indicatorColor = indicatorColor,
        pageIndicator = pageIndicator,
    ) { slide ->
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The drawable is decorative, so it has no content description.
            Image(painter = painterResource(slide.imageRes), contentDescription = null)
            // The title sits under the image at 24sp, bold and centred, in textColor.
            Text(
                text = stringResource(slide.titleRes),
                style = TextStyle(color = textColor, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center),
            )
        }
    }
}
