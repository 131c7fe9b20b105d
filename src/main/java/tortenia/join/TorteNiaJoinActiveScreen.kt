/*
 * Renders a confirmation screen: a centered image, a title, a body text, an optional promotional
 * card and a full-width button that hands its click straight to the caller's navigation callback.
 * On entering composition it logs one analytics screen view. TorteNiaBox draws a white elevated
 * card with text beside an image and layers a rotated speech-bubble icon over the card's top-end
 * corner. The screen shows that card only when showTorteNiaBox is true, and fills its text and
 * image from fixed resources rather than from parameters.
 */
package tortenia.join

import analytics.pages.PageType2.TorteNiaPage
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.analytics.FirebaseTracker
import app.ui.common.KVButton
import ui.theme.ColorPalette
import ui.theme.IconSets
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Holds no state of its own, so callers supply every visible string and image, and navigation
 * happens only inside onNavigateToMyKVPage.
 */
@Composable
fun TorteNiaJoinActiveScreen(
    modifier: Modifier = Modifier,
    image: Painter,
    title: String,
    content: String,
    showTorteNiaBox: Boolean = false,
    onNavigateToMyKVPage: () -> Unit
) {
    // Keying on Unit runs the log once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        // The page label is constant, so it is the same whatever title or content is passed.
        FirebaseTracker.logScreenView(TorteNiaPage("Baby Club confirmation"))
    }
    // The caller's modifier comes first and the padding is appended, so this padding sits inside
    // any size or padding the caller set.
    Column(
        modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 50.dp),
        verticalArrangement = Arrangement.Top,  // Align content to top
        horizontalAlignment = Alignment.Start
    ) {

        // align(CenterHorizontally) overrides the column's Start alignment for the image only.
        Image(
            painter = image,
            contentDescription = "center image",
            modifier = Modifier.size(180.dp).align(Alignment.CenterHorizontally)
        )

        // TextAlign.Center only centers across the column because fillMaxWidth widens the Text;
        // otherwise it would wrap its content and sit at the start edge.
        Text(
            text = title,
            modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.primaryIcons,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp,
            )
        )

        // Uses the same centering approach as the title, with smaller type and an 8dp gap.
        Text(
            text = content,
            modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = IconSets.primaryIcons,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )

        // When false, nothing is emitted, and the button's 24dp top padding follows the body text
        // directly.
        if (showTorteNiaBox) {
            // Text and image come from fixed resources, so callers cannot change the card's
            // content.
            TorteNiaBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                text = stringResource(R.string.baby_club_box_text_for_200s),
                endImage = painterResource(R.drawable.pregnant_hand_for_200s)
            )
        }

        //My KV button
        KVButton(
            text = stringResource(R.string.my_kv),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 21.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 24.sp
            ),
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            containerColor = ColorPalette.primaryTextColor(),
            onClick = onNavigateToMyKVPage
        )
    }
}

/**
 * Box stacks its children in order, so the later speech bubble draws over the card, and zIndex 2f
 * keeps it above.
 */
@Composable
fun TorteNiaBox(modifier: Modifier = Modifier, text: String, endImage: Painter) {
    // The card keeps the TopStart default, while the bubble overrides it with TopEnd to sit on the
    // card's corner.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.dp
            )
        ) {
            // weight(1f) gives the text whatever width the fixed 80dp image leaves, so long text
            // wraps instead of pushing the image out.
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 16dp end padding keeps a gap between the wrapped text and the image.
                Text(
                    text = text,
                    modifier =
                        Modifier.weight(1f)
                            .padding(end = 16.dp),
                    style = TextStyle(
                        color = ColorPalette.textColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )

                // Fixed at 80dp square regardless of the painter's intrinsic size.
                androidx.compose.foundation.Image(
                    painter = endImage,
                    contentDescription = "baby club box",
                    modifier = Modifier.size(80.dp)
                )
            }
        }

        // Speech bubble drawn above the card in the top end corner
        androidx.compose.foundation.Image(
            painter = painterResource(R.drawable.ic_speech),
            contentDescription = "speech",
            modifier = Modifier.align(Alignment.TopEnd).rotate(70f).zIndex(2f)
        )

    }
}
