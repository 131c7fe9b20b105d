/*
 * Builds a promotional banner from a GandalfPromoBannerComponent and renders it. promoBanner takes
 * each field from the component first and then from its first nested banner. It turns HTML
 * headline and content into plain text and resolves named colors to palette defaults. It reports
 * an impression through VisibleEffect once the visibility flag set by trackVisibility changes, and
 * reports a click before handing the link to onClick. promoBannerBody only formats and styles the
 * resolved values for KVBanner, so it can also be called directly with ready values.
 */
package ui.gandalf.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import app.compose.support.colorFromName
import app.compose.support.trackVisibility
import app.ui.common.KVBanner
import app.tracking.PromotionTracking
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import nl.brisavio.customer.app.core.DeepLinkRouter
import ui.theme.ColorPalette
import ui.theme.IconSets
import org.jsoup.Jsoup

@Composable
fun promoBanner(
    modifier: Modifier = Modifier,
    component: GandalfPromoBannerComponent,
    adapterPosition: Int,
    creativeSlotPrefix: String,
    onClick: (String) -> Unit,
) {
    val promoBanner = component.gandalfBanners?.firstOrNull()
    // The component's own links take precedence over those of its first nested banner
    val link = remember(component) {
        listOfNotNull(
            component.localizedURLLink,
            component.urlLink,
            promoBanner?.gandalfPageLink,
            promoBanner?.localizedURLLink,
            promoBanner?.urlLink,
        ).firstOrNull { !it.isNullOrBlank() }
    }
    // Recomputed only when link changes; a link that DeepLinkRouter.isFolderUrl accepts replaces
    // the caller's slot prefix with the fixed type string.
    val promotionPositionType = remember(link) {
        if (DeepLinkRouter.isFolderUrl(link)) {
            "wekelijkse_folder"
        } else {
            creativeSlotPrefix
        }
    }
    // Starts false and is set only by the trackVisibility callback below, so the impression effect
    // is driven by that callback rather than by first composition.
    var isVisible by remember { mutableStateOf(false) }
    VisibleEffect(isVisible) {
        PromotionTracking.trackPromotionImpression(link, component, promoBanner, adapterPosition, promotionPositionType)
    }
    // Shadows the modifier parameter, so the visibility tracking is attached to whatever modifier
    // the caller passed before it reaches promoBannerBody.
    val modifier = modifier.trackVisibility(50) { isVisible = it }
    val imageUrl = component.media?.url ?: promoBanner?.media?.url ?: ""
    // Jsoup keeps only the text of the parsed headline, so markup such as "<b>Sale</b>" becomes
    // "Sale"; no headline gives an empty title.
    val title = (component.headline ?: promoBanner?.headline)?.let { headline -> Jsoup.parse(headline).text() } ?: ""
    // Unlike the other fields, the nested banner's content is preferred here over the component's
    // own content.
    val description = listOfNotNull(
        promoBanner?.content,
        component.content,
    ).firstOrNull { !it.isNullOrBlank() }?.let { html ->
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
    }
    // Checks four sources in order: the component's button text, the component's button object,
    // the banner's text, then the banner's button object.
    val button = component.buttonText ?: component.button?.buttonText ?: promoBanner?.buttonText ?: promoBanner?.button?.buttonText
    val backgroundColor = component.backgroundColor ?: promoBanner?.backgroundColor
    // A color name from the component wins over the banner's; when neither sets one, the palette
    // default is used, and the same pattern applies to the header and text colors below.
    val backgroundColorResolved = backgroundColor?.colorFromName() ?: ColorPalette.surface()
    val headerColor = component.headerColor ?: promoBanner?.headerColor
    val headerColorResolved = headerColor?.colorFromName() ?: ColorPalette.textPrimary()
    val colorText = component.colorText ?: promoBanner?.colorText
    val colorTextResolved = colorText?.colorFromName() ?: ColorPalette.textPrimary()
    promoBannerBody(
        modifier = modifier,
        imageUrl = imageUrl,
        title = title,
        description = description,
        button = button,
        headerColorResolved = headerColorResolved,
        colorTextResolved = colorTextResolved,
        backgroundColorResolved = backgroundColorResolved,
        onClick = {
            if (link != null) {
                // The click is tracked before navigation, with the same position type as the
                // impression; without a link, a tap neither tracks nor navigates.
                PromotionTracking.trackPromotionClick(link, component, promoBanner, adapterPosition, promotionPositionType)
                onClick(link)
            }
        },
    )
}

@Composable
fun promoBannerBody(
    imageUrl: String,
    title: String,
    description: String?,
    button: String?,
    modifier: Modifier = Modifier,
    headerColorResolved: Color = ColorPalette.textPrimary(),
    colorTextResolved: Color = ColorPalette.textPrimary(),
    backgroundColorResolved: Color = ColorPalette.surface(),
    onClick: () -> Unit = {},
) {
    // Newlines are removed so that the line breaks come only from KVBanner's wrapping and the
    // max-line limits.
    val titleText = title.replace("\n", "")
    val descriptionText = description?.replace("\n", "")
    val buttonText = button?.replace("\n", "")
    // Without a description the title may take an extra line
    val titleMaxLines = if (description != null) 2 else 3
    val titleStyle = TextStyle(
        color = headerColorResolved,
        fontSize = 21.sp,
        fontWeight = FontWeight(800),
        fontFamily = IconSets.headlineFont,
        lineHeight = 26.sp,
    )
    val descriptionStyle = TextStyle(
        color = colorTextResolved,
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        fontFamily = IconSets.defaultIcons,
        lineHeight = 20.sp,
    )
    val buttonStyle = TextStyle(
        color = ColorPalette.actionText(),
        fontSize = 16.sp,
        fontWeight = FontWeight(700),
        fontFamily = IconSets.defaultIcons,
        lineHeight = 20.sp,
    )
    KVBanner(
        modifier = modifier,
        title = titleText,
        body = descriptionText,
        buttonText = buttonText,
        titleMaxLines = titleMaxLines,
        bodyMaxLines = 3,
        image = imageUrl,
        backgroundColor = backgroundColorResolved,
        titleStyle = titleStyle,
        bodyStyle = descriptionStyle,
        buttonStyle = buttonStyle,
        contentWidth = 144.dp,
        onClick = onClick,
    )
}
