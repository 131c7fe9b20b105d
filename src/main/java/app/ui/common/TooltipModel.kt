/*
 * Holds the optional texts, image and icon for a tooltip and tells callers whether there is
 * anything to show.
 */
package app.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

data class TooltipModel(
    val title: String? = null,
    val body: String? = null,
    val image: String? = null,
    @DrawableRes val icon: Int? = null,
    val iconSize: Dp? = null,
    val buttonText: String? = null,
    val iconAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
) {
    /**
     * Only title, body and image count as content; a tooltip with just an icon or button text is
     * still empty.
     */
    fun isEmpty(): Boolean {
        // isNullOrEmpty treats an empty string like null, so a title of "" with no body or image
        // still counts as empty.
        return title.isNullOrEmpty() && body.isNullOrEmpty() && image.isNullOrEmpty()
    }
}
