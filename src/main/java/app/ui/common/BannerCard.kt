/*
 * Lays out a full-width card holding a title, a subtitle, an image and an action button, all
 * placed by one ConstraintLayout. The Card has no content and only paints the rounded background.
 * The text, image and button are siblings positioned over it through constraints. Tapping the card
 * or the button calls the same onClick callback.
 */
package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.compose.support.clickableWithAction
import ui.theme.ColorPalette
import app.ui.common.kvButton as PrimaryButton
import ui.theme.IconSets

/**
 * Callers supply all the text and the image, but the button icon is always the fixed
 * ic_action_circle drawable.
 */
@Composable
fun BannerCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    action: String,
    painter: Painter,
    onClick: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
    ) {
        // The card is declared first, so the children declared after it draw on top of it.
        val (cardRef, titleRef, subtitleRef, actionRef, imageRef) = createRefs()

        // define background card, clickable as a whole
        Card(
            modifier = Modifier
                .constrainAs(cardRef) {
                    // The 16dp top margin leaves an empty strip above the card inside the layout,
                    // while the other edges sit flush with the parent.
                    top.linkTo(parent.top, margin = 16.dp)
                    bottom.linkTo(parent.bottom, margin = 0.dp)
                    start.linkTo(parent.start, margin = 0.dp)
                    end.linkTo(parent.end, margin = 0.dp)
                    // Filling both dimensions lets the card take its size from the parent, so its
                    // height comes from the children anchored to its edges.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .clickableWithAction { onClick() },
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = ColorPalette.cardBackground())
        ) {
        }

        // define icon view, sticking out above the card's top edge
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .constrainAs(imageRef) {
                    // With only top and end constrained, the image keeps its intrinsic size, flush
                    // with the card's top and 16dp in from its end edge.
                    top.linkTo(cardRef.top, margin = 0.dp)
                    end.linkTo(cardRef.end, margin = 16.dp)
                }
        )

        // define title view
        Text(
            text = title,
            modifier = Modifier
                .constrainAs(titleRef) {
                    top.linkTo(cardRef.top, margin = 8.dp)
                    // Linking the top to the card and the bottom to the image centers the title in
                    // that band. For example, with a 64dp image, the title centers between 8dp and
                    // 64dp below the card's top.
                    bottom.linkTo(imageRef.bottom, margin = 0.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    // Ending at the image's start makes long titles wrap instead of running under
                    // the image.
                    end.linkTo(imageRef.start, margin = 0.dp)
                    width = Dimension.fillToConstraints
                },
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 24.sp
            )
        )

        // define subtitle view
        Text(
            text = subtitle,
            modifier = Modifier
                .constrainAs(subtitleRef) {
                    top.linkTo(titleRef.bottom, margin = 16.dp)
                    start.linkTo(titleRef.start, margin = 0.dp)
                    // Unlike the title, the subtitle ends 16dp before the card's end, so it may
                    // extend beneath the image.
                    end.linkTo(cardRef.end, margin = 16.dp)
                    width = Dimension.fillToConstraints
                },
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 20.sp
            )
        )

        // define action button
        PrimaryButton(
            text = action,
            modifier = Modifier
                .constrainAs(actionRef) {
                    top.linkTo(subtitleRef.bottom, margin = 24.dp)
                    // This link places the card's bottom edge 16dp below the button, and the
                    // button keeps its own width.
                    bottom.linkTo(cardRef.bottom, margin = 16.dp)
                    start.linkTo(subtitleRef.start, margin = 0.dp)
                },
            textStyle = TextStyle(
                color = ColorPalette.actionText(),
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 20.sp
            ),
            icon = painterResource(id = R.drawable.ic_action_circle),
            iconSize = 36.dp,
            onClick = onClick
        )
    }
}
