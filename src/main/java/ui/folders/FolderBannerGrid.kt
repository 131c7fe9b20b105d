/*
 * Renders a full-screen view of promo banners: a Scaffold whose top bar holds a back icon and an
 * optional header, and whose body is a two-column lazy grid. The grid opens with a full-width
 * offers container, then gives each promo banner its own cell. Left-column cells get a vertical
 * line on their right, and every cell outside the last row gets a horizontal line under it. When
 * the component is null, only the top bar is composed.
 */
package ui.folders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.compose.support.singleClickable as debouncedClickable
import app.account.ui.CarouselItemComponent
import app.account.ui.KVOffersContainer
import nl.brisavio.customer.app.core.DeepLinkRouter.Companion.resolveImageUrl as rememberImageUrl
import com.gartetra.aswgandalf.model.GandalfExtendedBannerCarouselComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A null component leaves the Scaffold body empty. onBack is invoked only from the back icon in
 * the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FolderBannerGrid(
    modifier: Modifier = Modifier,
    component: GandalfExtendedBannerCarouselComponent?,
    onBack: () -> Unit,
) {
    // The innerPadding this Scaffold passes to its body becomes the grid's contentPadding, so the
    // first row starts below the top bar instead of under it.
    Scaffold(
        modifier = modifier.background(color = Color.White).fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier
                    .background(ColorPalette.background)
                    .padding(bottom = 16.dp),
                navigationIcon = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The clip comes before the click handler, so the press indication is
                        // bounded by the circle. Taps are forwarded to onBack unchanged.
                        Icon(
                            painter = painterResource(R.drawable.ic_back),
                            contentDescription = "back icon",
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .clip(CircleShape)
                                .debouncedClickable {
                                    onBack()
                                },
                            tint = Color.Black
                        )
                        // A null header composes no Text, leaving the back icon alone in the
                        // navigation slot.
                        component?.header?.let {
                            Text(
                                text = it,
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    top = 16.dp,
                                    bottom = 0.dp,
                                    end = 0.dp,
                                ),
                                style = TextStyle(
                                    fontSize = 21.sp,
                                    lineHeight = 24.sp,
                                    fontFamily = IconSets.primaryIcons,
                                    fontWeight = FontWeight(700),
                                    color = ColorPalette.primary,
                                )
                            )
                        }
                    }
                },
                actions = {},
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorPalette.background),
            )
        },
     ) { innerPadding ->
        if(component!=null) {
            // Grid content
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = modifier,
                contentPadding = innerPadding
            ) {
                // Spanning both columns makes the offers container fill a whole row. The banner
                // cells therefore start fresh at the left column, and the index parity used below
                // matches the column.
                item(span = {
                    GridItemSpan(2)
                }) {
                    KVOffersContainer(
                        modifier = modifier,
                    )
                }

                // filterIsInstance drops any banner that is not a promo banner. The indexes below
                // count positions in this filtered list, not in gandalfBanners. A null
                // gandalfBanners gives a null list, and no banner cells are added.
                val bannerList =
                        component.gandalfBanners?.filterIsInstance<GandalfPromoBannerComponent>()

                // Grid items with lines
                if (bannerList != null) {
                    itemsIndexed(bannerList) { index, item ->

                        val isOutermost: Boolean = when {
                            // True for cells that are not in the last row. With 4 banners the last
                            // row is indexes 2 and 3, so only 0 and 1 (index < 2) qualify. With 5
                            // banners index 4 sits alone in the last row, so 0 through 3 (index <
                            // 4) qualify. A single banner gives 0 < 0, which is false.
                            bannerList.size % 2 == 0 -> index < bannerList.size - 2
                            else -> index < bannerList.size - 1
                        }

                        // Each cell gets its own ConstraintLayout, so the vertical line can be
                        // stretched to match the height of the cell's content.
                        ConstraintLayout {
                            // Both refs are created for every cell, but the divider ref is only
                            // constrained when a left-column cell actually composes the divider.
                            val (content, divider) = createRefs()

                            Column(
                                modifier = Modifier.constrainAs(content) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                    // The content ends at the divider's start. In a right-column
                                    // cell no divider is composed, so it ends at the parent's end.
                                    end.linkTo(if ((index + 1) % 2 != 0) divider.start else parent.end)
                                },
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The headline, the nullable button text and the nullable media
                                // url are passed through. The url is first run through
                                // rememberImageUrl.
                                CarouselItemComponent(
                                    modifier = Modifier,
                                    title = item.headline,
                                    buttonText = item.button?.buttonText,
                                    imageUrl = rememberImageUrl(item.media?.url),
                                    onClick = {

                                    }
                                )

                                // The line sits inside the content Column, so it fills that
                                // column's width. In a left cell that width ends at the vertical
                                // divider.
                                if (isOutermost) {
                                    HorizontalDivider(
                                        modifier = Modifier.fillMaxWidth().height(1.dp),
                                        color = ColorPalette.divider,
                                    )
                                }
                            }

                            // Draw vertical line only for items not in the last column
                            if ((index + 1) % 2 != 0) {
                                // index even gives (index + 1) % 2 == 1, meaning a left-column
                                // cell. For example, index 0 gives 1 and index 1 gives 0. The
                                // divider is pinned to the cell's top, bottom and end, and
                                // Dimension.fillToConstraints stretches its height between the top
                                // and bottom links.
                                VerticalDivider(
                                    modifier = Modifier
                                        .constrainAs(divider) {
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                            end.linkTo(parent.end)
                                            height = Dimension.fillToConstraints
                                        }
                                        .fillMaxHeight()
                                        .width(1.dp),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
