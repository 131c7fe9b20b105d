/*
 * Layers a full-screen banner in one Box: the background colour, an optional background image, a
 * centred column with the banner image and button, and a close icon on top. A null value drops its
 * element or falls back to a theme colour, and both actions go straight to the caller.
 */
package gandalf

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.common.asyncImage
import app.ui.common.kvButton
import nl.brisavio.customer.R
import ui.theme.ColorPalette

/**
 * Full-screen landing banner of a Gandalf page: the background colour (or image) fills the screen,
 * the banner image sits in the middle, the button goes on to the page and the cross closes it.
 */
@Composable
fun GandalfPromoBanner(
    backgroundImage: String?,
    backgroundColor: Color?,
    image: String?,
    headerColor: Color?,
    buttonText: String?,
    onButtonClick: () -> Unit,
    onClose: () -> Unit,
) {
    // Box draws its children in declaration order, so each later one covers the earlier ones; a
    // null backgroundColor falls back to the theme background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor ?: ColorPalette.background())
    ) {
        // Cropped to cover the whole screen, this image hides the colour beneath it once loaded.
        backgroundImage?.let {
            asyncImage(url = it, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The banner image keeps its aspect ratio by filling the column's width.
            image?.let {
                asyncImage(url = it, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
            }
            // With no buttonText there is no button, and the close icon is the only way out.
            buttonText?.let {
                kvButton(text = it, modifier = Modifier.padding(top = 16.dp), onClick = onButtonClick)
            }
        }
        // Declared last, so it sits above both images in the top-end corner; headerColor tints it,
        // with the primary text colour as fallback.
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                tint = headerColor ?: ColorPalette.textPrimary(),
            )
        }
    }
}
