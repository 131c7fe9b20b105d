/*
 * Renders the club promotion pages by handing the fixed promoteClubPages list and a per-page
 * content lambda to kvCarousel on a white background. Each page draws its drawable above its
 * title, both centred.
 */
package app.ui.enrollment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import common.kvCarousel
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The caller's modifier goes only to kvCarousel, so size and constraints set by the parent, such
 * as the fillToConstraints height from PromoteClubScreen, govern the whole carousel.
 */
@Composable
fun PromoteClubPageCarousel(modifier: Modifier = Modifier) {
    kvCarousel(
        pages = promoteClubPages,
        backgroundColor = Color.White,
        modifier = modifier,
        pageContent = { page: PromoteClubPage ->
            Box(
                contentAlignment = Alignment.Center,
            ) {
                // The column fills the page and centres its content both ways, so the image and
                // title stay grouped in the middle whatever height the carousel receives.
                Column(
                    modifier = Modifier.fillMaxSize().align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A null content description marks the image as decorative, so accessibility
                    // services read only the title.
                    Image(
                        painter = painterResource(page.imageRes),
                        contentDescription = null,
                    )
                    Text(
                        text = stringResource(page.titleRes),
                        style =
                            TextStyle(
                                color = ColorPalette.textPrimary(),
                                fontSize = 24.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = IconSets.getDefaultIcons(),
                                textAlign = TextAlign.Center,
                                lineHeight = 30.sp,
                            ),
                    )
                }
            }
        },
    )
}
