/*
 * Supplies icon lambdas for a search field. Each icon is 22dp and has no content description. The
 * search icon takes the palette's search color, and the other icons take the text color.
 * searchButtonContent passes searchIconContent in as its button content, so a change to that icon
 * also changes the button.
 */
package app.ui.store

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

object StoreSearchComposables {
    val searchIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_search_zoomed),
            contentDescription = null,
            modifier = Modifier.size(
                22.dp
            ),
            tint = ColorPalette.searchIconColor()
        )
    }

    /**
     * The button's onClick is an empty lambda, so tapping it has no effect here.
     */
    val searchButtonContent: @Composable () -> Unit = {
        IconButton(
            onClick = {},
            content = searchIconContent
        )
    }

    val searchTrailingIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(
                22.dp
            ),
            tint = ColorPalette.textColor()
        )
    }

    /**
     * Same size and tint as the trailing icon, but the icon is clipped to a circle.
     */
    val searchFilledIconContent: @Composable () -> Unit = {
        Icon(
            painterResource(2131165466),
            contentDescription = null,
            modifier = Modifier.size(22.dp).clip(
                CircleShape
            ),
            tint = ColorPalette.textColor()
        )
    }
}
