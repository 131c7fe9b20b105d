/*
 * Draws a full-width header: a colored box that can show a remote image pinned to its top-right
 * corner, with a column drawn over it holding a toolbar with a back icon, a title and optional
 * subtitle row with trailing action icons, optional caller content and an optional divider. The
 * image is placed in the Box before the column, so the column paints on top of it. The box's
 * backgroundColor is the only fill, because the toolbar is given a transparent background.
 * textColor is passed to the toolbar as its content color and also colors both texts.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.compose.support.withClick
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun CategoriesToolbar(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    logoUrl: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    showShadow: Boolean = false,
    backgroundColor: Color = ColorPalette.primary,
    paddingTop: Dp = 16.dp,
    paddingBottom: Dp = 8.dp,
    placeholderRes: Int? = null,
    showDivider: Boolean = true,
    backIcon: Painter = painterResource(R.drawable.ic_arrow_back),
    textColor: Color = ColorPalette.onPrimary,
    items: List<ToolbarItem> = listOf(),
    isCentered: Boolean = false,
    onBack: (() -> Unit)? = null,
    extraContent: (@Composable () -> Unit)? = null,
) {
    // The Box stacks its children in declaration order, which is what layers the image under the
    // toolbar and text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
    ) {
        // The image appears only when logoUrl is non-null. It has a fixed 90.dp height and is
        // aligned top-end. The same placeholderRes is passed for both the loading and the error
        // image.
        if (logoUrl != null) {
            asyncImage(
                url = logoUrl,
                modifier = Modifier.height(90.dp).align(Alignment.TopEnd),
                placeholder = placeholderRes,
                errorImage = placeholderRes,
                contentScale = contentScale)
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            // A transparent background lets the Box color and any image show through. onBack is
            // forwarded unchanged, so it may be null.
            Toolbar(
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = Color.Transparent,
                showShadow = showShadow,
                navigationIcon = backIcon,
                contentColor = textColor,
                isCentered = isCentered,
                onNavigationClick = onBack,
            )
            // The horizontal 16.dp is fixed and the vertical padding comes from the caller. With
            // the defaults this gives 16.dp above the title and 8.dp below the row.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = paddingTop, bottom = paddingBottom),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier) {
                    // A null title becomes an empty string, so the Text is still composed and
                    // keeps its place at the top of the column.
                    Text(
                        text = title ?: "",
                        style = TextStyle(
                            color = textColor,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.defaultIcons,
                            lineHeight = 30.sp,
                        ),
                    )
                    // The subtitle's own padding adds 8.dp above and 16.dp below it, on top of
                    // paddingBottom. With the defaults that puts 24.dp below the subtitle.
                    if (subtitle != null) {
                        Text(
                            text = subtitle,
                            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                            style = TextStyle(
                                color = textColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = IconSets.defaultIcons,
                                lineHeight = 20.sp,
                            ),
                        )
                    }
                }
                // Pushes the item icons to the end of the row
                Spacer(Modifier.weight(1f))
                // Icons are drawn in list order, each clipped to a circle and tinted with its
                // item's color. They carry no content description.
                items.forEach {
                    Icon(
                        painter = it.icon,
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .withClick {
                                it.action()
                            },
                        tint = it.color,
                    )
                }
            }
            // Caller content goes below the title row and above the divider.
            extraContent?.invoke()
            // When shown, the divider always uses ColorPalette.divider and 1.dp, whatever the
            // colors passed in.
            if (showDivider) Divider(
                thickness = 1.dp,
                color = ColorPalette.divider
            )
        }
    }
}
