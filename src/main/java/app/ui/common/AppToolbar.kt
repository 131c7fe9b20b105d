/*
 * Draws a 56 dp toolbar on a Surface in backgroundColor. A back arrow sits on the left when a back
 * callback is given, and one icon button per toolbar item sits on the right.
 */
package app.ui.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import ui.theme.ColorPalette

/**
 * A toolbar row: a back button (when backAction or onActionClick is given) on the left and the
 * icons of actions and moreActions on the right.
 */
@Composable
fun AppToolbar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = ColorPalette.toolbarBackground,
    actions: List<ToolbarItem>? = null,
    moreActions: List<ToolbarItem>? = null,
    backAction: (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null,
) {
    Surface(modifier = modifier, color = backgroundColor) {
        // backAction wins over onActionClick; with neither, no back button is drawn.
        Row(modifier = Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
            (backAction ?: onActionClick)?.let { back ->
                IconButton(onClick = back) {
                    Icon(painter = painterResource(R.drawable.ic_arrow_back), contentDescription = null, tint = ColorPalette.iconTint)
                }
            }
            // The weighted spacer pushes the items to the right edge, with or without a back
            // button.
            Spacer(Modifier.weight(1f))
            (actions.orEmpty() + moreActions.orEmpty()).forEach { item ->
                IconButton(onClick = item.action) {
                    // Items run actions first, then moreActions, with null lists counting as
                    // empty; an item with an unspecified colour takes the theme icon tint.
                    Icon(painter = item.icon, contentDescription = null, tint = if (item.color.isSpecified) item.color else ColorPalette.iconTint)
                }
            }
        }
    }
}
