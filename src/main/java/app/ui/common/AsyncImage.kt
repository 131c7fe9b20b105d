package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.ui.image.resolveImageUrl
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
    contentDescription: String? = null

) {
    // Passing a null url still goes through resolveImageUrl rather than skipping the load.
    GlideImage(
        model = resolveImageUrl(url),


        contentDescription,
        modifier,
        contentScale = contentScale,
        loading = placeholder?.let { placeholder(it) },
        failure = error?.let { placeholder(it) }
    )
}
