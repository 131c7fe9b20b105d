/*
 * Wraps the app's ModalBottomSheet, turning an optional Painter into its header slot and passing
 * every other argument through.
 */
package ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import app.ui.common.ModalBottomSheet

/**
 * The app's modal sheet ([ModalBottomSheet]) with an optional full-width image as its header.
 * content gets the sheet's modifier and its close callback.
 */
@Composable
fun KVModalBottomSheet(
    modifier: Modifier = Modifier,
    headerImage: Painter? = null,
    skipPartiallyExpanded: Boolean = true,
    containerColor: Color? = null,
    onDismissRequest: () -> Unit,
    content: @Composable (Modifier, (() -> Unit)?) -> Unit,
) {
    // Without an image, headerContent is null, so the sheet gets no header slot at all; with one,
    // FillWidth scales the image to the sheet width and keeps its aspect ratio.
    ModalBottomSheet(
        modifier = modifier,
        skipPartiallyExpanded = skipPartiallyExpanded,
        containerColor = containerColor,
        headerContent = headerImage?.let { image ->
            { Image(painter = image, contentDescription = null, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth) }
        },
        onDismissRequest = onDismissRequest,
        content = content,
    )
}
