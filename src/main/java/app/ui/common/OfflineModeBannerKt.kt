/*
 * Draws a full-width offline notice: a coloured box centres a padded ConstraintLayout in which a
 * 40dp icon sits at the start, a bold title and a smaller description stack to its right, and a
 * clear icon is pinned to the end. The title's horizontal bounds run from the first icon to the
 * clear icon, and the description reuses those bounds, so both texts wrap within the same column.
 * The caller's modifier is applied only to the outer box, so any size or placement the caller sets
 * wraps the background.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import nl.brisavio.customer.R
import ui.theme.ColorPalette
import ui.theme.IconSets
import androidx.compose.ui.graphics.Color

@Composable
fun OfflineModeBanner(modifier: Modifier = Modifier) {
    Box(
        modifier =
            modifier
                .background(ColorPalette.bannerBackground()),
        contentAlignment = Alignment.Center,
    ) {
        // The padding sits inside the coloured box, so the background extends 16dp beyond the
        // content on every side.
        ConstraintLayout(
            Modifier
                .padding(16.dp)
                .fillMaxWidth(),
        ) {
            // There is one reference per child, and each constrainAs below claims one; the text
            // constraints point at the icons' references, so any renaming must be kept in step.
            val (banner, title, description, close) = createRefs()
            Icon(
                painter = painterResource(R.drawable.ic_com_no_internet_error),
                contentDescription = "internet error icon",
                tint = Color.White,
                modifier =
                    Modifier
                        .size(40.dp)
                        .constrainAs(banner) {
                            // With no vertical link, the icon sits at the layout's top edge.
                            start.linkTo(parent.start)
                        },
            )

            Text(
                text = stringResource(R.string.no_internet_offline_title),
                modifier =
                    Modifier
                        .constrainAs(title) {
                            start.linkTo(banner.end, margin = 8.dp)
                            // Linking both top and bottom to the icon centres the title vertically
                            // on it.
                            top.linkTo(banner.top)
                            bottom.linkTo(banner.bottom)
                            end.linkTo(close.start)
                            // fillToConstraints makes the width run exactly from 8dp past the icon
                            // to the clear icon's start, so a long title wraps instead of
                            // overlapping the clear icon.
                            width = Dimension.fillToConstraints
                        },
                style =
                    TextStyle(
                        color = ColorPalette.bannerContent(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.getPrimaryIcons(),
                        lineHeight = 20.sp,
                    ),
            )

            Text(
                text = stringResource(R.string.no_internet_offline_description),
                modifier =
                    Modifier
                        .constrainAs(description) {
                            start.linkTo(title.start)
                            // The description sits 4dp below the title and shares the title's
                            // start and end, which gives it the same column width.
                            top.linkTo(title.bottom, margin = 4.dp)
                            end.linkTo(title.end)
                            width = Dimension.fillToConstraints
                        },
                style =
                    TextStyle(
                        color = ColorPalette.bannerContent(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.getPrimaryIcons(),
                        lineHeight = 16.sp,
                    ),
            )

            Icon(
                painter = painterResource(R.drawable.ic_clear),
                contentDescription = "retry icon",
                tint = Color.White,
                modifier =
                    Modifier
                        .constrainAs(close) {
                            // Linking top and bottom to the parent centres this icon across the
                            // whole banner height, including the description.
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        },
            )
        }
    }
}
