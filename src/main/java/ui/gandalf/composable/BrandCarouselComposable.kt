/*
 * Shows a header and a row of brand logos built from a brand-carousel component, and tapping a
 * logo passes the brand's URL to onClick. Brands with neither a category nor a brand URL are
 * dropped before the row is built. isScrollable is passed to the row as its autoScroll setting.
 */
package ui.gandalf.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.common.asyncImage
import app.compose.support.clickAction
import app.compose.support.colorFromName
import com.gartetra.aswgandalf.model.GandalfBrand
import com.gartetra.aswgandalf.model.GandalfBrandCarouselComponent

@Composable
fun BrandCarouselComposable(
    modifier: Modifier = Modifier,
    component: GandalfBrandCarouselComponent,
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

        KVCarouselRow<GandalfBrand>(
            items = component.gandalfBrands?.filterNot {
                // A brand is kept if either field is set. A brand with a category but no URL still
                // shows its logo but ignores taps. A brand with a URL but no category is kept even
                // though its image URL is null.
                it.category == null && it.brandUrl == null
            },
            modifier = Modifier.height(80.dp),
            autoScroll = isScrollable,
            itemWidth = 150.dp
        ) { itemModifier, _, item ->

            asyncImage(
                imageUrl = item?.category?.image?.url,
                modifier = itemModifier
                    .fillMaxSize()
                    .clickAction {

                        // The row hands this lambda a nullable item, so a null item or a missing
                        // brandUrl ends the click without calling onClick.
                        val brandUrl = item?.brandUrl ?: return@clickAction

                        onClick(brandUrl)

                    },
                contentScale = ContentScale.Inside
            )

        }

    }

}
