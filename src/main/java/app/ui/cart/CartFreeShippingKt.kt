/*
 * Shows incentive messages as a swipeable carousel of cards, one page per message, each with a
 * delivery icon and up to two lines of text. When there are two or more pages, a row of dots below
 * the carousel marks the current page. The pager state's page count comes from the messages list,
 * so the pages and dots always match the list passed in.
 */
package app.ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.order.ui.IncentiveMessage
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * With the default empty list the pager has zero pages, so no card and no dots are drawn.
 */
@Composable
fun CartFreeShippingComposable(
    modifier: Modifier = Modifier,
    messages: List<IncentiveMessage> = emptyList(),
) {
    // The page count is a lambda that reads messages.size whenever it is asked. A new list with a
    // different length therefore changes the count, while the remembered pager state keeps its
    // position across recompositions.
    val pagerState = rememberPagerState(pageCount = { messages.size })

    Column(
        modifier = modifier
    ) {

        // The pager only asks for pages 0 until messages.size, so messages[page] below always has
        // a valid index.
        HorizontalPager(
            pageSpacing = 8.dp,
            state = pagerState,
        ) { page ->
            val item = messages[page]

            // Each page content
            Row(
                modifier = Modifier
                    .background(ColorPalette.cardBackground),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Start padding insets the icon from the card edge, and spacedBy(16.dp) puts a
                // 16dp gap between the icon and the text column.
                Icon(
                    painter = painterResource(id = R.drawable.ic_delivery),
                    contentDescription = "delivery icon",
                    modifier = Modifier.padding(start = 16.dp),
                    tint = Color.White
                )

                Column(
                    modifier = Modifier.padding(vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null title skips this Text entirely instead of drawing an empty line. The
                    // column's 16dp vertical padding still applies, so a card with no title and no
                    // message keeps its height around the icon.
                    item.title?.let { it1 ->
                        Text(
                            text = it1,
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = IconSets.primaryIcons,
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 16.dp),
                        )
                    }

                    // The 4dp top padding is applied even when the title is absent. Both texts are
                    // cut to one line with an ellipsis, and 16dp end padding keeps them off the
                    // right edge.
                    item.message?.let { it1 ->
                        Text(
                            text = it1,
                            modifier = Modifier
                                .padding(top = 4.dp, end = 16.dp)
                                .fillMaxWidth(),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = IconSets.primaryIcons,
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }

        // Dots indicator
        if (pagerState.pageCount > 1) {
            // Reached only with at least two pages. For example, three messages give three dots,
            // while a single message shows no indicator.
            Row(
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // Each dot compares its index with currentPage. With three pages and currentPage
                // 1, the second dot uses activeDot and the other two use inactiveDot.
                repeat(pagerState.pageCount) { iteration ->
                    val color =
                        if (pagerState.currentPage == iteration) ColorPalette.activeDot else ColorPalette.inactiveDot
                    // Padding comes before clip and size, so each dot is an 8dp circle with 2dp of
                    // empty space on every side, which puts 4dp between neighbouring dots.
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .clip(CircleShape)
                            .background(color)
                            .size(8.dp),
                    )
                }
            }
        }
    }
}
