/*
 * Top bar for the engagement screen. It has no title or navigation icon. Its only content is the
 * logo at the end, which acts as the close button by calling onClose when tapped. The background
 * comes from the palette's toolbar colour.
 */
package engagement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.compose.support.appClickable
import ui.theme.ColorPalette.toolbarBackground as ToolbarBackground

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun EngagementToolbar(
    modifier: Modifier = Modifier,
    onClose: () -> Unit
) {
    CenterAlignedTopAppBar(
        title = {},
        modifier = modifier,
        navigationIcon = {},
        actions = {
            Row(
                modifier = Modifier.padding(end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is tinted black whatever the theme. It has no content description, so
                // accessibility services do not announce it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(RoundedCornerShape(25.dp))
                        .appClickable(onClose),
                    tint = Color.Black
                )
            }
        },
        windowInsets = TopAppBarDefaults.windowInsets,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = ToolbarBackground)
    )
}
