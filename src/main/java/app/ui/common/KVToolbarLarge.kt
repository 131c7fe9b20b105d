/*
 * Draws a large top app bar as a Surface holding a Box. An optional header image from a URL is
 * laid first, so it fills the bar behind everything, and a Column on top stacks the 56 dp
 * navigation row, the title, the subtitle and any caller content. The color and back-action
 * parameters each come under several alternative names and are resolved once at the start. The
 * results are shared by the back arrow, the close icon and both texts.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Large top bar: a row with the back arrow, the action icons and a close icon (when onCloseClick
 * is given), then a large title, an optional subtitle and optional content below. A header image
 * (a URL) fills the whole bar behind them. onBack, onBackClick and onNavigationClick are names for
 * the back action; without one no back arrow is drawn.
 */
@Composable
fun KVToolbarLarge(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    titleColor: Color? = null,
    textColor: Color? = null,
    backgroundColor: Color? = null,
    toolBarBackgroundColor: Color? = null,
    headerImageName: String? = null,
    headerImageContentScale: ContentScale = ContentScale.Crop,
    navigationItemHorizontalPadding: Dp = 8.dp,
    titlePadding: Dp = 16.dp,
    elevation: Dp = 0.dp,
    showBackButton: Boolean = true,
    actions: List<ToolbarItem> = emptyList(),
    content: (@Composable () -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    onNavigationClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) {
    // titleColor wins over textColor, then the palette's toolbar title color. This one color tints
    // the back arrow, the close icon, the title and the subtitle, but not the action icons, which
    // use each item's own color.
    val contentColor = titleColor ?: textColor ?: ColorPalette.toolbarTitle
    // The first non-null of the three back callbacks is used; if all are null the arrow is not
    // drawn even when showBackButton is true.
    val backAction = onBack ?: onBackClick ?: onNavigationClick
    Surface(
        modifier = modifier,
        color = backgroundColor ?: ColorPalette.toolbarBackground,
        shadowElevation = elevation,
    ) {
        // The Box lets the image sit beneath the column; matchParentSize sizes the image to the
        // Box without making the Box grow, so the bar's height comes from the column alone.
        Box {
            headerImageName?.let {
                asyncImage(
                    url = it,
                    modifier = Modifier.matchParentSize(),
                    placeholder = null,
                    error = null,
                    contentScale = headerImageContentScale,
                )
            }
            Column(modifier = Modifier.fillMaxWidth()) {
                // Only this row gets toolBarBackgroundColor, transparent by default so the header
                // image shows through. statusBarsPadding comes before height, so the status-bar
                // inset is added above the 56 dp rather than taken out of it, and the background
                // covers the inset too.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(toolBarBackgroundColor ?: Color.Transparent)
                        .statusBarsPadding()
                        .height(56.dp)
                        .padding(horizontal = navigationItemHorizontalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (showBackButton && backAction != null) {
                        IconButton(onClick = backAction) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = contentColor)
                        }
                    }
                    // The weighted Spacer pushes the action icons and the close icon to the end,
                    // whether or not the back arrow is present.
                    Spacer(modifier = Modifier.weight(1f))
                    // Actions keep list order, each with its own click handler and tint.
                    actions.forEach { item ->
                        IconButton(onClick = item.action) {
                            Icon(item.icon, contentDescription = null, tint = item.color)
                        }
                    }
                    // The close icon always comes last, after all actions.
                    onCloseClick?.let {
                        IconButton(onClick = it) {
                            Icon(Icons.Filled.Close, contentDescription = null, tint = contentColor)
                        }
                    }
                }
                // Title and subtitle are indented by titlePadding and skipped when null; the title
                // adds 8 dp below it, the subtitle 16 dp.
                title?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = titlePadding).padding(bottom = 8.dp),
                        style = TextStyle(
                            color = contentColor,
                            fontSize = 30.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.headingFont,
                            lineHeight = 36.sp,
                        ),
                    )
                }
                subtitle?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = titlePadding).padding(bottom = 16.dp),
                        style = TextStyle(
                            color = contentColor,
                            fontSize = 16.sp,
                            fontFamily = IconSets.defaultIcons,
                            lineHeight = 20.sp,
                        ),
                    )
                }
                // Caller content goes below the texts and, like them, lies over the header image.
                content?.invoke()
            }
        }
    }
}
