/*
 * Draws a tappable tile in which an image fills the whole area and a gradient darkens its lower
 * part, with a bold title near the top left, a subtitle of up to three lines beside it, and an
 * arrow icon at the bottom right. ConstraintLayout references place each child relative to the
 * parent or to one another, and a tap anywhere on the tile calls onClick.
 */
package ui.gandalf.composable

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.compose.support.clickableRippleEffect
import app.ui.common.asyncImage
import ui.theme.IconSets

@Composable
fun KVTileComposable(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    title: String?,
    subtitle: String?,
    onClick: () -> Unit
) {
    // The tile is at least 176dp tall and the image stretches with it, and because the click
    // modifier comes after the padding it covers the area inside the 16dp by 8dp inset.
    ConstraintLayout(
        modifier = modifier
            .heightIn(min = 176.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickableRippleEffect { onClick() }
    ) {
        // These four references tie the children together: the subtitle links to the title and the
        // arrow, and the arrow links back to the subtitle's end.
        val (imageRef, titleRef, subtitleRef, arrowRightRef) = createRefs()
        asyncImage(
            imageUrl,
            Modifier
                .constrainAs(imageRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    // With all four edges linked to the parent, fillToConstraints makes the image
                    // exactly as large as the tile.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .drawWithCache {
                    // The gradient runs from transparent at one third of the height to black at
                    // the bottom, so on a 176dp tile the darkening starts near 58.7dp;
                    // drawWithCache rebuilds it only when the size changes.
                    val gradient = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black),
                        startY = size.height / 3,
                        endY = size.height
                    )
                    onDrawWithContent {
                        drawContent()
                        // The gradient is drawn after the image and multiplied into it, which
                        // darkens pixels toward the bottom so the white text stays readable.
                        drawRect(gradient, blendMode = BlendMode.Multiply)
                    }
                }
        )
        // A null title shows as empty text.
        Text(
            text = title ?: "",
            modifier = Modifier
                .constrainAs(titleRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .padding(start = 16.dp, top = 72.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 21.sp,
                fontFamily = IconSets.primaryIcons(),
                fontWeight = FontWeight(700),
                lineHeight = 24.sp
            ),
        )

        Text(
            text = subtitle ?: "",
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .constrainAs(subtitleRef) {
                    // The subtitle's top lines up with the title's top and it starts at the
                    // title's end, so the two sit side by side; it fills the width up to the
                    // parent's end and sits above the arrow.
                    top.linkTo(titleRef.top)
                    bottom.linkTo(arrowRightRef.top)
                    start.linkTo(titleRef.end)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = IconSets.primaryIcons(),
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            ),
        )

        Icon(
            painter = painterResource(id = R.drawable.arcow_right),
            modifier = Modifier
                .constrainAs(arrowRightRef) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(subtitleRef.end)
                }
                .padding(end = 16.dp, bottom = 16.dp),
            tint = Color.Unspecified,
            contentDescription = "next"
        )
    }
}
