/*
 * Shows a section of promotional banners inside KVOffersContainer. The component's title and
 * content become the section heading and description, and each entry in gandalfBanners becomes one
 * white KVBanner. Tapping a banner's button passes that banner's urlLink to onButtonClick.
 */
package app.account.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.account.AccountBannerCarouselComponent
import app.ui.common.KVBanner

@Composable
fun BannerListComponent(
    modifier: Modifier = Modifier,
    personalOffersComponent: AccountBannerCarouselComponent,
    showIcon: Boolean = true,
    onButtonClick: (String) -> Unit
) {
    KVOffersContainer(
        modifier = modifier,
        title = personalOffersComponent.title,
        description = personalOffersComponent.content,
        showIcon = showIcon
    ) {
        // Loops by index over a nullable list. A null list counts as size 0, so no banners render,
        // and null entries are skipped by the let below.
        for (index in 0 until (personalOffersComponent.gandalfBanners?.size ?: 0)) {
            personalOffersComponent.gandalfBanners?.get(index)?.let { gandalfBanner ->
                KVBanner(
                    modifier = Modifier.padding(
                        top = 8.dp,
                        start = 8.dp,
                        end = 8.dp
                    ),
                    title = gandalfBanner.headline,
                    body = gandalfBanner.content,
                    buttonText = gandalfBanner.button?.buttonText,
                    titleMaxLines = 2,
                    bodyMaxLines = 2,
                    backgroundImage = gandalfBanner.backgroundImage?.url ?: "",
                    image = imageUrl(gandalfBanner.media?.url),
                    backgroundColor = Color.White,
                ) {
                    // A missing urlLink is passed on as an empty string, so the callback gets a
                    // String rather than null.
                    onButtonClick(gandalfBanner.urlLink ?: "")
                }
            }
        }
    }
}
