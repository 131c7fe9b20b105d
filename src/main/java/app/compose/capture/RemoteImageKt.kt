/*
 * Shows an image fetched from a URL with Coil, switching between success, loading and failure
 * views through three AnimatedVisibility blocks that each read the painter's current state. In
 * inspection mode it draws a static check icon on a translucent gray box and returns before
 * building any request. LoadUrlWithFade forwards to LoadUrl with plain fade transitions.
 */
package app.compose.capture

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import timber.log.Timber

@Composable
fun LoadUrl(
    url: String,
    modifier: Modifier = Modifier,
    showPlaceholder: Boolean = false,
    enter: EnterTransition = expandIn() + fadeIn(),
    exit: ExitTransition = shrinkOut() + fadeOut(),
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String = ""
) {

    // This runs on every composition of LoadUrl, so the URL is logged on each recomposition, not
    // once per load.
    Timber.d("Called remote image $url")

    // No network loading in previews: draw a static icon instead
    if (LocalInspectionMode.current) {

        // The caller's modifier comes first, so its size includes the 24dp padding and the icon
        // sits inside the gray fill.
        Box(
            modifier = modifier.background(
                Color.Gray.copy(alpha = 0.5f)
            ).padding(24.dp),
        ) {

            Image(
                painter = rememberVectorPainter(Icons.Filled.Check),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                contentScale = contentScale
            )
        }

        // Returning here means LocalContext is never read and no ImageRequest is built in
        // previews.
        return
    }

    val context = LocalContext.current

    SubcomposeAsyncImage(
        model = ImageRequest.Builder(context)
            .data(url)
            .build(),
        contentDescription = contentDescription,
        alignment = Alignment.Center,
        contentScale = contentScale,
        modifier = modifier,
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Reading the state inside the content lambda makes this block recompose each time the
            // request moves between states.
            val state = this@SubcomposeAsyncImage.painter.state

            // With a Success state and showPlaceholder false, the image shows; with
            // showPlaceholder true, it stays hidden even after a successful load.
            val showImage = state is AsyncImagePainter.State.Success && !showPlaceholder

            AnimatedVisibility(
                visible = showImage,
                modifier = Modifier
                    .align(Alignment.Center),
                enter = enter,
                exit = exit
            ) {
                this@SubcomposeAsyncImage.SubcomposeAsyncImageContent(
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // Only this block and the failure block use the default AnimatedVisibility
            // transitions; enter and exit apply to the image alone.
            AnimatedVisibility(
                modifier = Modifier
                    .align(Alignment.Center),
                visible = state is AsyncImagePainter.State.Loading && !showPlaceholder
            ) {
                Color.NeuralBlack
            }

            // When showPlaceholder is true, this block is the only one visible whatever the state;
            // when it is false and the state is Empty, none of the three blocks are visible.
            val showFailure = state is AsyncImagePainter.State.Error || showPlaceholder

            AnimatedVisibility(
                modifier = Modifier
                    .align(Alignment.Center),
                visible = showFailure
            ) {

                Color.PinkBlush
            }

        }
    }
}


/**
 * Same as LoadUrl but with fade-only transitions and an empty content description; url is last, so
 * callers usually pass it by name.
 */
@Composable
fun LoadUrlWithFade(
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    showPlaceholder: Boolean = false,
    url: String
) {
    LoadUrl(
        url = url,
        modifier = modifier,
        showPlaceholder = showPlaceholder,
        enter = fadeIn(),
        exit = fadeOut(),
        contentScale = contentScale,
        contentDescription = ""
    )
}
