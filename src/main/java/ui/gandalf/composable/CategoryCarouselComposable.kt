/*
 * Shows a header and a row of category tiles from a category-carousel component, each tile an
 * image above a bold title of up to two lines. The row's items are generic components, and each
 * one is cast to the category item type. A component that is not a category item is still passed
 * to the row, but it gets a null image URL and an empty title and ignores taps. Tapping a category
 * item passes its categoryUrl to onClick.
 */
package ui.gandalf.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import app.ui.common.asyncImage
import app.compose.support.clickAction
import app.compose.support.colorFromName
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.textColor as TextColor
import com.gartetra.aswgandalf.model.GandalfCategoryCarouselComponent
import com.gartetra.aswgandalf.model.GandalfCategoryCarouselItemComponent
import com.gartetra.aswgandalf.model.GandalfComponent

@Composable
fun CategoryCarouselComposable(
    modifier: Modifier = Modifier,
    component: GandalfCategoryCarouselComponent,
    isScrollable: Boolean,
    onClick: (url: String) -> Unit,
) {

    Column(
        modifier = modifier
    ) {

        TitleText(
            modifier = Modifier.padding(horizontal = 16.dp),
            title = component.header,
            titleColor = component.headerColor?.let { colorFromName(it) }
        )

        // Unlike the brand carousel, the items are not filtered and no row height is set. Every
        // nested component goes to the row with a 120 dp item width.
        KVCarouselRow(
            items = component.gandalfNestedComponents,
            autoScroll = isScrollable,
            itemWidth = 120.dp
        ) { itemModifier, _, component: GandalfComponent ->

            val item = component as? GandalfCategoryCarouselItemComponent

            Column(
                modifier = itemModifier
                    .clickAction {

                        // A missing URL, or a component that failed the cast and left item null,
                        // makes the tap a no-op.
                        val url = item?.categoryUrl ?: return@clickAction

                        onClick(url)

                    },
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The image is cropped into a 64 dp square, so a non-square image is trimmed to
                // fill it instead of being letterboxed.
                asyncImage(
                    imageUrl = item?.media?.url,
                    modifier = Modifier.size(64.dp),
                    contentScale = ContentScale.Crop
                )

                // A missing title falls back to an empty string. A title longer than two lines is
                // cut off with an ellipsis.
                Text(
                    text = item?.title ?: "",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(
                        color = TextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = AppFontFamily,
                        letterSpacing = 0.32.sp,
                        lineHeight = 24.sp
                    )
                )

            }

        }

    }

}
