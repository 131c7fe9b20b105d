/*
 * Renders horizontal carousels of image-and-text banner cards taken from an
 * AccountBannerCarouselComponent, and also renders the card itself. PointsCarouselComponent splits
 * the banners by comparing each banner's content, read as a number of required points, with the
 * caller's count. It keeps the result in remembered state and renders it inside either
 * KVOffersContainer or a plain Column, depending on showLocked. ProductsCarouselComponent renders
 * every banner unfiltered inside KVOffersContainer. Both hand each banner to
 * CarouselItemComponent, which reports taps through onClick with the banner's urlLink, and both
 * end with a show-all KVButton whose visibleIf argument is whether the component has button text.
 */
package app.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.account.AccountBannerCarouselComponent
import app.compose.support.clickableItem
import app.compose.support.compactIf as visibleIf
import app.tracking.ViewSelectMode as PromoType
import app.ui.common.asyncImage as AsyncImage
import org.jsoup.Jsoup
import app.ui.common.KVDivider as SectionDivider
import app.ui.common.KVButton
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent

@Composable
fun PointsCarouselComponent(
    modifier: Modifier = Modifier,
    personalOffersComponent: AccountBannerCarouselComponent,
    count: Int? = null,
    isFirst: Boolean = false,
    showHeader: Boolean = true,
    showFooter: Boolean = false,
    showDivider: Boolean = false,
    showLocked: Boolean = false,
    showButton: Boolean = true,
    onShowAll: () -> Unit,
    onCarouselItemClick: (String) -> Unit,
    onTrackPromo: (String, String, Int, String, String, PromoType) -> Unit
) {
    // Starts as an empty list, so the first composition shows no cards; the row is filled only
    // after the LaunchedEffect below has run and written the filtered list.
    val filteredBanners = remember { mutableStateOf(emptyList<GandalfImageTextBannerComponent>()) }
    // Keyed on count, showLocked and the banner list, so the filter runs again whenever any of
    // them changes.
    LaunchedEffect(count, showLocked, personalOffersComponent.gandalfBanners) {
        // Locked banners need more points than available, the others are within reach.
        filteredBanners.value =
            personalOffersComponent.gandalfBanners?.filter {
                // Worked example with count 300: a banner whose content is "500" is kept only when
                // showLocked is true, while "300" or "100" is kept only when it is false. Content
                // that is null or not a number counts as 0, and so does a null count, so with no
                // count only zero-point banners are unlocked. A null banner list gives an empty
                // list.
                if (showLocked) {
                    (it.content?.toIntOrNull() ?: 0) > (count ?: 0)
                } else (it.content?.toIntOrNull() ?: 0) <= (count ?: 0)
            } ?: emptyList()
    }
    // Wrapper lambda that chooses the outer layout, so the header, row and button below are
    // written only once. With showLocked the content goes into KVOffersContainer with the
    // component's title, content text and isFirst; otherwise it goes into a Column that carries
    // the caller's modifier.
    val container: @Composable (@Composable () -> Unit) -> Unit = { content ->
        if (showLocked) {
            KVOffersContainer(
                modifier,
                personalOffersComponent.title,
                personalOffersComponent.content,
                isFirst
            ) {
                content()
            }
        } else {
            Column(modifier = modifier) {
                content()
            }
        }
    }
    container {
        // The divider above the row appears only when showHeader is set; showFooter, showDivider
        // and showButton are passed on to each card instead.
        if (showHeader) {
            SectionDivider(Modifier.fillMaxWidth())
        }
        // Content padding leaves 16dp at both ends of the row and spacedBy puts 8dp between cards;
        // as a lazy row, it composes only the cards in view.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each card shows its banner's headline, image and button text, and a tap reports the
            // banner's urlLink to onCarouselItemClick.
            items(filteredBanners.value) { banner ->
                CarouselItemComponent(
                    title = banner.headline,
                    imageUrl = imageUrl(banner.media?.url),
                    buttonText = banner.button?.buttonText,
                    itemId = banner.urlLink,
                    requiredPoints = banner.content,
                    quantity = count,
                    showButton = showButton,
                    isHighlighted = showFooter,
                    reserveBadgeSpace = showDivider,
                    onClick = onCarouselItemClick
                )
            }
        }
        // Show-all button, whose text falls back to an empty string when buttonText is null.
        // visibleIf receives whether buttonText is non-empty, and a tap only calls onShowAll.
        KVButton(
            text = personalOffersComponent.buttonText.orEmpty(),
            textStyle = TextStyle(
                color = ColorPalette.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = AppFonts.secondary
            ),
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
                .visibleIf(!personalOffersComponent.buttonText.isNullOrEmpty()),
            containerColor = ColorPalette.buttonBackground,
            borderColor = ColorPalette.primary,
            borderWidth = 1.dp,
            startIcon = painterResource(2131165582),
            startIconTint = ColorPalette.textPrimary,
            minHeight = 40.dp,
            startIconSize = 16.dp,
            onClick = {
                onShowAll()
            }
        )
    }
}

/**
 * Unfiltered variant: every banner in gandalfBanners is shown, and a null list gives an empty row.
 * showTitle is passed in the position where PointsCarouselComponent passes isFirst.
 */
@Composable
fun ProductsCarouselComponent(
    modifier: Modifier = Modifier,
    personalOffersComponent: AccountBannerCarouselComponent,
    showTitle: Boolean = true,
    count: Int? = null,
    onShowAll: () -> Unit,
    onCarouselItemClick: (String) -> Unit,
    onTrackPromo: (String, String, Int, String, String, PromoType) -> Unit
) {
    val title = personalOffersComponent.title

    KVOffersContainer(modifier, title, personalOffersComponent.content, showTitle) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Only title, image, button text, id, required points and quantity are passed, so
            // these cards keep the defaults showButton true, isHighlighted false and
            // reserveBadgeSpace false.
            items(personalOffersComponent.gandalfBanners.orEmpty()) { banner ->
                CarouselItemComponent(
                    title = banner.headline,
                    imageUrl = imageUrl(banner.media?.url),
                    buttonText = banner.button?.buttonText,
                    itemId = banner.urlLink,
                    requiredPoints = banner.content,
                    quantity = count,
                    onClick = onCarouselItemClick
                )
            }
        }
        // Same show-all button as in the points carousel, except that visibleIf comes before the
        // padding and there is no bottom padding.
        KVButton(
            text = personalOffersComponent.buttonText.orEmpty(),
            textStyle = TextStyle(
                color = ColorPalette.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = AppFonts.secondary
            ),
            modifier = Modifier
                .visibleIf(!personalOffersComponent.buttonText.isNullOrEmpty())
                .padding(
                    start = 16.dp,
                    top = 16.dp
                ),
            containerColor = ColorPalette.buttonBackground,
            borderColor = ColorPalette.primary,
            borderWidth = 1.dp,
            startIcon = painterResource(2131165582),
            startIconTint = ColorPalette.textPrimary,
            minHeight = 40.dp,
            startIconSize = 16.dp,
            onClick = {
                onShowAll()
            }
        )
    }
}

/**
 * One card: an image on top, then an optional label, the title and an optional subtitle, and an
 * optional button pinned to the bottom, all inside a Box at least 160dp wide. Taps on the card and
 * on the button both call onClick with itemId.
 */
@Composable
fun CarouselItemComponent(
    modifier: Modifier = Modifier,
    title: String? = null,
    tint: Color? = null,
    subtitle: String? = null,
    imageUrl: String? = null,
    buttonText: String? = null,
    itemId: String? = null,
    requiredPoints: String? = null,
    quantity: Int? = null,
    showButton: Boolean = true,
    showButtonIcon: Boolean = true,
    isSelected: Boolean = false,
    isHighlighted: Boolean = false,
    allowEmptyId: Boolean = false,
    badgeText: String? = null,
    reserveBadgeSpace: Boolean = false,
    showTop: Boolean = false,
    showBottom: Boolean = false,
    onClick: (String) -> Unit = {},
) {
    val count = remember { mutableIntStateOf(0) }

    // Keyed on Unit, so it runs once when the card enters composition and not again when
    // requiredPoints or quantity change.
    LaunchedEffect(Unit) {
        quantity?.let {

            // A null requiredPoints counts as 0 here.
            val maxAllowedDiscount = requiredPoints?.toInt() ?: 0
            // Example: requiredPoints "500" and quantity 300 give 200; a quantity above the
            // requirement gives a negative value. Nothing is written when quantity is null, so the
            // value stays 0.
            count.intValue = maxAllowedDiscount - quantity
        }

    }
    Box(
        modifier = modifier
            .widthIn(min = 160.dp)
            .clickableItem {
                // With allowEmptyId, a missing itemId is reported as an empty string; otherwise a
                // tap on a card with no itemId does nothing.
                if (allowEmptyId) {
                    onClick(itemId.orEmpty())
                } else {
                    itemId?.let { onClick(it) }
                }
            }
    ) {
        ConstraintLayout(modifier = Modifier.padding(8.dp)) {
            // image, details and button are stacked vertically; badge is the reference for
            // whichever corner badge is drawn.
            val (image, details, button, badge) = createRefs()

            // showTop and showBottom each draw a badge at the top end corner from a different
            // drawable, and both constrain the same badge reference.
            if (showTop) {
                BadgeImage(
                    Modifier
                        .constrainAs(badge) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                        .onGloballyPositioned { },
                    painterResource(2131165388)
                )
            }
            if (showBottom) {
                BadgeImage(
                    Modifier
                        .constrainAs(badge) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        }
                        .onGloballyPositioned { },
                    painterResource(2131165354)
                )
            }

            val imageModifier = Modifier.constrainAs(image) {
                top.linkTo(parent.top)
            }
            // Selected cards get a taller 180dp image, plus 16dp of top padding below; other cards
            // get 144dp.
            val height = if (isSelected) {
                180.dp
            } else 144.dp
            AsyncImage(
                imageUrl,
                modifier = (if (isSelected) imageModifier.padding(top = 16.dp) else imageModifier)
                    .fillMaxWidth()
                    .height(height),
                contentScale = ContentScale.Fit,
                contentDescription = "image"
            )

            // The details column is linked between the bottom of the image and the top of the
            // button.
            Column(
                modifier = Modifier
                    .constrainAs(details) {
                        top.linkTo(image.bottom)
                        bottom.linkTo(button.top)
                    }
                    .padding(bottom = 8.dp)
            ) {
                // Remembered with no keys, so the style is built once per card and reused on
                // recomposition.
                val labelStyle = remember {
                    TextStyle(
                        color = ColorPalette.labelText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = AppFonts.primary,
                        lineHeight = 16.sp
                    )
                }
                // A non-null badgeText is drawn as a single-line label on a rounded 4dp
                // background; a null one falls through to the run branch below.
                badgeText?.let {
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp)
                            .background(ColorPalette.labelBackground, RoundedCornerShape(4.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = badgeText.orEmpty(),
                            modifier = Modifier.padding(6.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = labelStyle
                        )
                    }
                } ?: run {
                    // Keeps the same vertical space as a visible label
                    if (reserveBadgeSpace) {
                        Box(
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // An empty string still lays out one line at labelStyle's 16sp line
                            // height inside the same 6dp padding, but with no background.
                            Text(
                                text = "",
                                modifier = Modifier.padding(6.dp),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = labelStyle
                            )
                        }
                    }
                }

                // Jsoup parses the title as HTML and keeps only its text, so tags and entities are
                // not shown raw; a null title becomes empty text. Selected or highlighted cards
                // reserve two lines so their titles line up, while the others reserve one line,
                // and all titles are cut at two lines.
                Text(
                    text = Jsoup.parse(title.orEmpty()).text(),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = if (!isSelected && !isHighlighted) 1 else 2,
                    style = TextStyle(
                        color = tint ?: ColorPalette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = if (isHighlighted) FontWeight.Bold else FontWeight.Normal,
                        fontFamily = AppFonts.primary,
                        lineHeight = 20.sp
                    )
                )

                // The subtitle is drawn only when it is non-null; it is also stripped of markup
                // and drawn in semi-bold.
                if (subtitle != null) Text(
                    text = Jsoup.parse(subtitle).text(),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(
                        color = tint ?: ColorPalette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppFonts.primary,
                        lineHeight = 20.sp
                    )
                )
            }

            // When showButton is false, no button is composed at all, whatever buttonText holds.
            if (showButton) {
                // The button colour depends only on whether quantity was given: primary when it is
                // non-null and disabled when it is null. Its tap ignores allowEmptyId and fires
                // only when itemId is non-null.
                KVButton(
                    text = buttonText.orEmpty(),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = AppFonts.secondary
                    ),
                    modifier = (if (isSelected) {
                        // Selected cards inset the button 16dp from the start, end and bottom;
                        // other cards add no padding.
                        Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    } else Modifier)
                        .visibleIf(!buttonText.isNullOrEmpty())
                        .constrainAs(button) {
                            bottom.linkTo(parent.bottom)
                        },
                    containerColor = if (quantity != null) ColorPalette.primary else ColorPalette.disabled,
                    endIcon = if (showButtonIcon) painterResource(2131165582) else null,
                    endIconTint = Color.White,
                    minHeight = 36.dp,
                    endIconSize = 16.dp,
                    onClick = {
                        itemId?.let { onClick(it) }
                    }
                )
            }
        }
    }
}
