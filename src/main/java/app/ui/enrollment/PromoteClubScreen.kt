/*
 * Lays out the club promotion screen top to bottom in one padded column, with a ConstraintLayout
 * taking the leftover height for the carousel and two buttons. The optional name is folded into
 * the title text, and button clicks go unchanged to the caller's callbacks, whose defaults do
 * nothing.
 */
package app.ui.enrollment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.ui.common.kvButton as KvButton
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Club promotion screen: a title with an optional ",\n<name>" greeting, a description,
 * the page carousel and a primary and a secondary button pinned to the bottom.
 */
@Composable
fun PromoteClubScreen(
    name: String? = null,
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
) {
    // Builds the greeting suffix. A null or blank name gives an empty string, so the title reads
    // as the title string plus "!". Any other name yields ",\n" plus the name, which puts the name
    // on its own line before the "!".
    val title = name
        ?.takeIf { it.isNotBlank() }
        ?.let { ",\n$it" }
        .orEmpty()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.accentBackground())
            .padding(16.dp),
    ) {
        // Aligned to the end edge of the column, unlike the start-aligned texts below it.
        Image(
            painter = painterResource(R.drawable.ic_promote_club),
            contentDescription = null,
            modifier = Modifier.align(Alignment.End),
        )
        // The title string, greeting suffix and exclamation mark are joined after resource lookup,
        // so the punctuation is the same in every locale.
        Text(
            text = stringResource(R.string.clubs_opt_in_title_en) + title + "!",
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 32.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 38.sp,
            ),
        )
        Text(
            text = stringResource(R.string.dialog_promote_club_description),
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 21.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 24.sp,
            ),
        )
        // weight(1f) gives this layout all the height left after the image and texts, and the
        // constraints below divide that space.
        ConstraintLayout(
            modifier = Modifier.weight(1f),
        ) {
            val (carouselRef, primaryButtonRef, secondaryButtonRef) = createRefs()
            // The carousel is linked between the parent top and the primary button's top with
            // fillToConstraints height. It stretches to fill whatever gap the buttons leave rather
            // than using its own measured height.
            PromoteClubPageCarousel(
                modifier = Modifier.constrainAs(carouselRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(primaryButtonRef.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    height = Dimension.fillToConstraints
                },
            )
            // This button hangs from the secondary button's top rather than the parent, so the two
            // buttons stack at the bottom and this one moves if the secondary changes height. Its
            // vertical padding spaces it from both neighbours.
            KvButton(
                text = stringResource(R.string.clubs_opt_in_intro_main_button),
                textStyle = TextStyle(
                    color = ColorPalette.buttonTextPrimary(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 24.sp,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .constrainAs(primaryButtonRef) {
                        bottom.linkTo(secondaryButtonRef.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                onClick = onPrimaryAction,
            )
            // The white background and border on the accent-coloured screen set this button apart
            // as the secondary action.
            KvButton(
                text = stringResource(R.string.dialog_promote_club_dismiss_button),
                textStyle = TextStyle(
                    color = ColorPalette.buttonTextSecondary(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 24.sp,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(secondaryButtonRef) {
                        // This is the only element pinned to the parent bottom; the other two
                        // chain upward from it.
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                backgroundColor = Color.White,
                borderColor = Color.White,
                onClick = onSecondaryAction,
            )
        }
    }
}
