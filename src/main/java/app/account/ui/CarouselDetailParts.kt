/*
 * Thin adapters from banner fields to shared composables. imageUrl delegates to DeepLinkRouter,
 * OffersContainer wraps KVOffersContainer with an empty body, and CarouselItemComponent maps
 * banner names onto the parameters of its other overload.
 */
package app.account.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import nl.brisavio.customer.app.core.DeepLinkRouter

/** A banner's media path as a full image url (the configured image host before a relative path). */
fun imageUrl(url: String?): String? = DeepLinkRouter.resolveImageUrl(url)

/** A section header: [title] (read out as [titleAccessibility] when given), with the offers icon when [showIcon]. */
@Composable
fun OffersContainer(
    modifier: Modifier = Modifier,
    title: String? = null,
    titleAccessibility: String? = null,
    showIcon: Boolean = false,
) {
    // Only a non-empty titleAccessibility replaces the read-out text; null or empty leaves the
    // modifier unchanged, so the title is read as shown.
    KVOffersContainer(
        modifier = if (titleAccessibility.isNullOrEmpty()) modifier else modifier.semantics { contentDescription = titleAccessibility },
        title = title,
        showIcon = showIcon,
        content = {},
    )
}

/**
 * A banner card: [title], [content] below it, [image] (when [showImage]) and the [cta] button; a tap
 * reports [redirectDeeplink].
 */
@Composable
fun CarouselItemComponent(
    modifier: Modifier = Modifier,
    title: String? = null,
    content: String? = null,
    image: String? = null,
    cta: String? = null,
    redirectDeeplink: String? = null,
    showImage: Boolean = true,
    onClick: (String) -> Unit = {},
) {
    // This call resolves to the overload that takes subtitle and imageUrl. The button shows
    // whenever cta is non-null, so an empty cta still gets a button; showImage false sends a null
    // imageUrl.
    CarouselItemComponent(
        modifier = modifier,
        title = title,
        subtitle = content,
        imageUrl = if (showImage) image else null,
        buttonText = cta,
        itemId = redirectDeeplink,
        showButton = cta != null,
        onClick = onClick,
    )
}
