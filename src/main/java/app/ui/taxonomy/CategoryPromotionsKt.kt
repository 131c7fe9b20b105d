/*
 * Renders a promotion category as an optional heading, a carousel of tiles and an all-promotions
 * button, and renders each promotion tile as a fixed-width card. CategoryPromotionsComposable
 * keeps the tile size in local state. It hands that size to KVPromotionsCarousel, which reports
 * sizes back through onTileSize, so a reported size is passed in again on the next composition.
 * Nothing here navigates: each click leaves through a callback. Active tiles send a Boolean and a
 * link, inactive tiles send popup text, and the category button sends the title and uid.
 */
package app.ui.taxonomy

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import com.gartetra.asw.consumer2.network.model.promotion.CategoryPromotions
import com.gartetra.asw.consumer2.network.model.promotion.PromotionTile
import nl.brisavio.customer.app.core.KVUtils
import app.compose.support.clickableItem as clickableTile
import app.ui.common.asyncImage as AsyncImage
import app.ui.common.KVButton
import app.ui.common.KVPromotionsCarousel
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Stacks the heading, carousel and button in a full-width column. onCategoryButtonClick serves as
 * the carousel's header callback and is also called by the bottom button.
 */
@Composable
fun CategoryPromotionsComposable(
    modifier: Modifier = Modifier,
    category: CategoryPromotions,
    onTileClick: (Boolean, String) -> Unit,
    onCategoryButtonClick: (String, String) -> Unit,
    onInactiveTileClick: (String) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // A null title drops the heading entirely, but an empty title still draws an empty Text
        // with its 16 dp top padding.
        category.title?.let { title ->
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                    .fillMaxWidth(),
                text = title,
                style = TextStyle(
                    color = ColorPalette.textColor,
                    fontSize = 21.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 24.sp,
                ),
            )
        }

        // Stays null until the carousel reports a tile size. remember keeps it across
        // recompositions, and assigning it recomposes this column so the carousel gets the new
        // tileSize.
        var size by remember {
            mutableStateOf<IntSize?>(null)
        }

        // A null promotionTiles list becomes an empty list, and the whole category object is
        // passed as promotions as well.
        KVPromotionsCarousel(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            tiles = category.promotionTiles ?: emptyList(),
            promotions = category,
            tileSize = size,
            showTitles = true,
            onTileSize = { size = it },
            onTileClick = onTileClick,
            onHeaderClick = onCategoryButtonClick,
            onInactiveTileClick = onInactiveTileClick,
        )
        // The label is formatted from R.string.all_promotions with the lowercased title, so a
        // title "Summer Deals" passes "summer deals". A null title passes an empty argument, and
        // the click sends empty strings for a null title or uid.
        KVButton(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp),
            text = stringResource(id = R.string.all_promotions, category.title.orEmpty().lowercase()),
            textStyle = TextStyle(
                color = ColorPalette.textColor,
                fontSize = 16.sp,
                fontFamily = IconSets.primaryIcons,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp,
            ),
            containerColor = ColorPalette.buttonColor,
            endIconTint = Color.Black,
            endIcon = painterResource(R.drawable.ic_arrow_right_solid),
            onClick = { onCategoryButtonClick(category.title.orEmpty(), category.uid.orEmpty()) },
        )
    }
}

/**
 * Draws one promotion as a 256 dp wide rounded, bordered card. The whole card surface and its
 * bottom button each check availability before calling out.
 */
@Composable
fun PromotionComposable(
    modifier: Modifier = Modifier,
    tile: PromotionTile,
    onClick: (Boolean, String) -> Unit,
    onInactiveTileClick: (String) -> Unit,
) {
    // Read during composition because KVUtils.buildImageUrl below needs a Context.
    val context = LocalContext.current
    // Remembered so one measurer is reused across recompositions. It is used only to count the
    // title's lines before layout.
    val textMeasurer = rememberTextMeasurer()
    Box(
        modifier = modifier
            .clip(shape = RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = ColorPalette.borderColor,
                shape = RoundedCornerShape(8.dp),
            )
            .clickableTile(
                onClick = {
                    if (tile.availabilityText.isNullOrEmpty() || tile.available != false) {
                        // This branch runs when availabilityText is null or empty, or when
                        // available is not false. So a tile with badge text but available == null
                        // still counts as active. Store-only tiles take precedence and report true
                        // with an empty link.
                        if (tile.storeOnly == true) {
                            onClick(true, "")
                        } else if (!tile.localizedUrlLink.isNullOrEmpty()) {
                            // Non-store tiles report false with the link. A null or empty link
                            // makes a card click do nothing.
                            tile.localizedUrlLink?.let { link -> onClick(false, link) }
                        }
                    } else {
                        // Only badge text together with available == false lands here, passing the
                        // popup text or an empty string.
                        onInactiveTileClick(tile.availabilityPopupText.orEmpty())
                    }
                },
            )
            .width(256.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Exposes the width left after the 16 dp padding so the title can be measured against
        // exactly that width.
        BoxWithConstraints(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
        ) {
            // constraints.maxWidth is in pixels; it is converted to dp to size the
            // ConstraintLayout, and the card's fixed 256 dp width keeps it bounded.
            val maxWidthDp = with(LocalDensity.current) { constraints.maxWidth.toDp() }
            // Converted back to pixels so the measurement below uses the same width the layout
            // uses.
            val maxWidthPx = with(LocalDensity.current) { maxWidthDp.toPx() }
            ConstraintLayout(
                modifier = Modifier.width(maxWidthDp),
            ) {
                // Children stack top to bottom in this order: image, badge, title, subtitle,
                // button.
                val (image, availabilityText, title, subTitle, startFrom) = createRefs()
                AsyncImage(
                    modifier = Modifier.constrainAs(image) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        // The image spans the full width at a fixed 144 dp height, and
                        // ContentScale.Fit scales it to fit inside that box without cropping.
                        width = Dimension.fillToConstraints
                        height = Dimension.value(144.dp)
                    },
                    url = KVUtils.buildImageUrl(context, tile.image?.url),
                    contentScale = ContentScale.Fit,
                )

                // The badge holds the tile's availabilityText on a rounded background, truncated
                // to one line.
                Box(
                    modifier = Modifier
                        .constrainAs(availabilityText) {
                            top.linkTo(image.bottom, margin = 8.dp)
                            start.linkTo(parent.start)
                            // Invisible rather than Gone keeps the badge's height and its 8 dp
                            // margin in the layout. That way the title starts at the same offset
                            // whether or not a badge is shown.
                            visibility = if (!tile.availabilityText.isNullOrEmpty()) {
                                Visibility.Visible
                            } else {
                                Visibility.Invisible
                            }
                        }
                        .background(
                            color = ColorPalette.badgeBackgroundColor,
                            shape = RoundedCornerShape(4.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        modifier = Modifier.padding(6.dp),
                        text = tile.availabilityText.orEmpty(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = ColorPalette.badgeTextColor,
                            fontSize = 13.sp,
                            fontFamily = IconSets.primaryIcons,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 16.sp,
                        ),
                    )
                }

                // Shared by the title Text and the measurement so the counted lines match the
                // drawn ones.
                val titleStyle = TextStyle(
                    color = ColorPalette.textColor,
                    fontSize = 16.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp,
                )

                Text(
                    modifier = Modifier.constrainAs(title) {
                        top.linkTo(availabilityText.bottom, margin = 8.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                    text = tile.title.orEmpty(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    minLines = 1,
                    style = titleStyle,
                )

                // Measured with the same text, style, overflow, maxLines and width as the title
                // Text, so lineCount reflects what is actually drawn, capped at three lines.
                val titleLineCount = textMeasurer.measure(
                    text = tile.title.orEmpty(),
                    style = titleStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    constraints = Constraints(maxWidth = maxWidthPx.toInt()),
                ).lineCount

                Text(
                    modifier = Modifier.constrainAs(subTitle) {
                        top.linkTo(title.bottom, margin = 4.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // Invisible keeps an empty subtitle's minLines height, so the reserved
                        // space below the title stays even when there is no subtitle.
                        visibility = if (!tile.subTitle.isNullOrEmpty()) {
                            Visibility.Visible
                        } else {
                            Visibility.Invisible
                        }
                        width = Dimension.fillToConstraints
                    },
                    text = tile.subTitle.orEmpty(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    // Title and subtitle together reserve at least four lines
                    minLines = when (titleLineCount) {
                        // A one-line title gives minLines 3 (1 + 3 = 4), and a two-line title
                        // gives 2 (2 + 2 = 4). A three-line title falls to the else branch with 1,
                        // for five lines. The From button therefore sits at the same height on
                        // tiles whose titles are one or two lines long.
                        1 -> 3
                        2 -> 2
                        else -> 1
                    },
                    style = TextStyle(
                        color = ColorPalette.textColor,
                        fontSize = 16.sp,
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp,
                    ),
                )

                // A full-width button anchored 16 dp below the subtitle, labelled from
                // R.string.from.
                KVButton(
                    modifier = Modifier
                        .constrainAs(startFrom) {
                            top.linkTo(subTitle.bottom, margin = 16.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .fillMaxWidth(),
                    text = stringResource(R.string.from),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 20.sp,
                    ),
                    endIcon = painterResource(2131165582),
                    minHeight = 36.dp,
                    onClick = {
                        if (tile.availabilityText.isNullOrEmpty() || tile.available != false) {
                            // Uses the same active test and store-only precedence as the card
                            // click.
                            if (tile.storeOnly == true) {
                                onClick(true, "")
                            } else {
                                // Unlike the card click, any non-null link is passed on here,
                                // including an empty one.
                                tile.localizedUrlLink?.let { link -> onClick(false, link) }
                            }
                        } else {
                            // Inactive tiles report their popup text, just as the card click does.
                            onInactiveTileClick(tile.availabilityPopupText.orEmpty())
                        }
                    },
                )
            }
        }
    }
}
