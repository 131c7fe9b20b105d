/*
 * Draws a center-aligned Material 3 top app bar whose slots are put to other uses: the title slot
 * shows a logo image, the navigation slot shows a clickable action icon with an optional caption,
 * and the actions slot shows toolbar item icons followed by optional trailing content. Before the
 * bar is composed, the container color goes to renderStatusBar, and either the default window
 * insets or empty ones are chosen.
 */
package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.singletons.renderStatusBar
import app.compose.support.clickableAction
import ui.theme.ColorPalette
import ui.theme.IconSets

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KVToolbar(
    modifier: Modifier = Modifier,
    containerColor: Color = ColorPalette.toolbarBackground,
    showNavigationIcon: Boolean = true,
    navigationIconPainter: Painter = painterResource(R.drawable.ic_toolbar_logo),
    navigationIcon: @Composable (() -> Unit)? = null,
    actionIconPainter: Painter? = painterResource(R.drawable.ic_sidebar_options),
    title: String? = null,
    titleColor: Color = ColorPalette.toolbarTitle,
    actions: List<ToolbarItem>? = null,
    removeWindowInsets: Boolean = false,
    trailingContent: @Composable (() -> Unit)? = null,
    onActionClick: (() -> Unit)? = null
) {
    // The Color's packed value is passed as a Long, and the same containerColor later colors the
    // bar itself.
    renderStatusBar(containerColor.value.toLong())

    val customPadding = if (removeWindowInsets) {
        // Only left is given, and the other sides default to zero, so the bar reserves no inset
        // space on any side.
        WindowInsets(left = 0.dp)
    } else {
        TopAppBarDefaults.windowInsets
    }

    // A caller-supplied navigationIcon replaces the logo entirely, so showNavigationIcon and
    // navigationIconPainter only matter when navigationIcon is null.
    val defaultNavIcon: @Composable () -> Unit = navigationIcon ?: {
        if (showNavigationIcon) {
            Image(
                painter = navigationIconPainter,
                contentDescription = ""
            )
        }
    }

    // The navigation slot shows anything only when both actionIconPainter and onActionClick are
    // non-null; if either is null, the slot is empty and title is never drawn, because the text
    // sits inside that same row.
    CenterAlignedTopAppBar(
        title = defaultNavIcon,
        modifier = modifier,
        navigationIcon = {
            actionIconPainter?.let { painter ->
                onActionClick?.let { action ->
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Padding comes before the clip, so the 25dp rounded clip encloses the
                        // 16dp start padding as well.
                        Icon(
                            painter = painter,
                            contentDescription = null,
                            modifier = clickableAction(
                                Modifier
                                    .padding(start = 16.dp)
                                    .clip(RoundedCornerShape(25.dp)),
                                action
                            ),
                            tint = titleColor
                        )
                        if (title != null) {
                            Text(
                                text = title,
                                fontSize = 14.sp,
                                fontFamily = IconSets.primaryIcons
                            )
                        }
                    }
                }
            }
        },
        actions = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(end = 16.dp)
            ) {
                // A null actions list draws no icons; each item supplies its own painter, tint and
                // click handler.
                actions?.forEach { action ->
                    Icon(
                        painter = action.icon,
                        contentDescription = null,
                        modifier = clickableAction(
                            Modifier.clip(RoundedCornerShape(25.dp)),
                            action.action
                        ),
                        tint = action.color
                    )
                }
                // Trailing content sits in the same spaced row after the icons, so it gets the
                // same 16dp gap.
                trailingContent?.invoke()
            }
        },
        windowInsets = customPadding,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = containerColor
        )
    )
}
