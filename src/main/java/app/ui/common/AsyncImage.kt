package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import nl.brisavio.customer.app.core.DeepLinkRouter.Companion.resolveImageUrl
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

/**
 * A null placeholder or error shows nothing for that state; both default to the same drawable
 * resource id.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun asyncImage(
    url: String? = null,
    modifier: Modifier = Modifier,
    placeholder: Int? = 2131165658,
    error: Int? = 2131165658,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    // Other names callers use: model, imageUrl, data and productImageUrl for url (a non-String
    // model goes to Glide as it is), imageModifier for modifier, errorImage for error. A painter
    // is drawn as it is, without loading anything.
    model: Any? = null,
    imageUrl: String? = null,
    data: Any? = null,
    productImageUrl: String? = null,
    imageModifier: Modifier? = null,
    errorImage: Int? = null,
    alignment: Alignment = Alignment.Center,
    painter: Painter? = null,
) {
    if (painter != null) {
        Image(painter, contentDescription, imageModifier ?: modifier, alignment, contentScale)
        return
    }
    val source = url ?: model ?: imageUrl ?: data ?: productImageUrl
    // Passing a null url still goes through resolveImageUrl rather than skipping the load.
    GlideImage(
        model = if (source is String?) resolveImageUrl(source) else source,


        contentDescription,
        imageModifier ?: modifier,
        alignment = alignment,
        contentScale = contentScale,
        loading = placeholder?.let { placeholder(it) },
        failure = (errorImage ?: error)?.let { placeholder(it) }
    )
}

/** The receiver is the image URL. */
@Composable
fun String?.asyncImage(
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
) = asyncImage(url = this, modifier = modifier, contentScale = contentScale, contentDescription = contentDescription)
