/*
 * Builds the loyalty card screen in Compose: LantaVikScreen picks a member view when a user's
 * loyalty flag is not false, and otherwise a scrolling no-member view. LantaVikNoMemberComposable
 * has two branches chosen by isTorteNia. The regular branch stacks a tappable header logo, a card
 * scan illustration, a bind-card row and an advantages list. The TorteNia branch shows a header,
 * two texts, a TorteNiaBox and a differently titled advantages list.
 * BrisavioClubAdvantagesComposable chains AdvantageComposable cards and arrow images in a
 * ConstraintLayout, each card anchored to the arrow above it. Taps that need an account open a
 * login bottom sheet held in local state when user is null, while TorteNia taps only flip a flag
 * that shows the join sheet.
 */
package app.ui.cards

import analytics.Analytics
import analyticsevents.AnalyticsEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import app.tortenia.TorteNiaJoinState
import app.tortenia2.TorteNiaBox
import tortenia.join.TorteNiaJoinSheet
import app.ui.common.KVButton
import com.gartetra.asw.consumer2.network.model.user.User
import app.form2.FormStepUseCase
import app.ui.login.LoginBottomSheetDialog
import app.account.ui.MyKVMemberComposable
import app.compose.support.clickableItem as clickableArea
import app.tracking.ViewSelectMode
import app.compose.singletons.renderStatusBar as StatusBarRenderer
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.borderColor as BorderColor
import ui.theme.ColorPalette.toolbarBackground as HeaderBackground
import ui.theme.ColorPalette.infoBackground as LightBackground
import ui.theme.ColorPalette.textColor as TextColor
import topbar.TopBar

/**
 * Draws one 128dp-tall rounded advantage card, with a title and subtitle on the left and endImage
 * pinned to the right edge. A null title or subtitle is shown as empty text; the Text is not
 * hidden.
 */
@Composable
fun AdvantageComposable(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    endImage: Painter
) {
    // The outer Box is the layering root. The bordered inner card is laid out first and the Image
    // after it, so the image is drawn on top of the card where the two overlap.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(128.dp)
            .clip(RoundedCornerShape(8.dp))
    ) {
        // the caller's modifier is applied to the inner card as well
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(end = 8.dp)
                .background(LightBackground, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .border(1.dp, BorderColor, RoundedCornerShape(8.dp))
        ) {
            // The column is centred in the card. Its 16dp horizontal padding, plus each Text's
            // 112dp end padding, keeps the text out of the area that endImage covers on the right.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // Title and subtitle share the same 112dp end padding, so both wrap at the same
                // column. The title also fills the width, so its lines start at the left edge.
                Text(
                    modifier = Modifier
                        .padding(end = 112.dp)
                        .fillMaxWidth(),
                    text = title ?: "",
                    style = TextStyle(
                        color = TextColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.W700,
                        fontFamily = AppFontFamily,
                        lineHeight = 26.sp
                    )
                )
                // The subtitle has no fillMaxWidth, so it is only as wide as its text, up to the
                // limit the end padding leaves.
                Text(
                    modifier = Modifier
                        .padding(top = 0.5.dp)
                        .padding(end = 112.dp),
                    text = subtitle ?: "",
                    style = TextStyle(
                        color = TextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFontFamily,
                        lineHeight = 20.sp
                    )
                )
            }
        }
        // wrapContentWidth with unbounded = true lets the image measure at its own width even when
        // that exceeds the space given. CenterEnd aligns it to the outer box's right edge, so it
        // also covers the 8dp strip left by the inner card's end padding.
        Image(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .wrapContentWidth(Alignment.CenterHorizontally, unbounded = true),
            painter = endImage,
            contentDescription = "advantage end image"
        )
    }
}

/**
 * Shows a full-width tappable header image. The flag only chooses which of two drawables is
 * loaded, and the whole image area forwards taps to onClick.
 */
@Composable
fun BecomeMemberComposable(
    modifier: Modifier = Modifier,
    isBrisavioClubLogo: Boolean = false,
    onClick: () -> Unit
) {
    Box(modifier = modifier) {
        // FillWidth scales the drawable to the box width and keeps its aspect ratio, so the
        // header's height follows the image.
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .clickableArea(onClick),
            contentScale = ContentScale.FillWidth,
            painter = painterResource(
                if (!isBrisavioClubLogo) {
                    2131165412
                } else {
                    2131165319
                }
            ),
            contentDescription = "Samplemart club logo"
        )
    }
}

/**
 * Draws a bordered, fully clickable row with two stacked texts on the left and a trailing arrow
 * icon.
 */
@Composable
fun BindCardToAccountComposable(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // heightIn(min = 72.dp) lets the row grow when the texts wrap onto more lines, but never
    // shrinks it below 72dp.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 72.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, BorderColor, RoundedCornerShape(8.dp))
            .clickableArea(onClick),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left after the icon and the 16dp spacing,
        // so long texts wrap instead of pushing the icon off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(2131951840),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp
                )
            )
            Text(
                text = stringResource(2131951839),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp
                )
            )
        }
        // The icon's 16dp end padding matches the column's horizontal padding, so the arrow sits
        // inset from the border.
        Icon(
            modifier = Modifier.padding(end = 16.dp),
            painter = painterResource(2131165584),
            contentDescription = "arrow right"
        )
    }
}

/**
 * Lays out a mascot image overlapping a white card topped by a speech image. The modifier is the
 * only input, so all content comes from fixed resources.
 */
@Composable
fun CardScanComposable(
    modifier: Modifier = Modifier
) {
    // A spacing of -32dp makes each item start 32dp before the previous one ends, so the mascot
    // and the card box overlap. Alignment.End packs the pair against the right side.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy((-32).dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The mascot is fixed at 128 by 144dp and cropped to fill that size. zIndex(2f) draws it
        // above the Box that follows, which would otherwise be drawn on top as the later child.
        Image(
            modifier = Modifier
                .offset(0.dp, 0.dp)
                .height(144.dp)
                .width(128.dp)
                .zIndex(2f),
            painter = painterResource(2131165476),
            contentDescription = "koko mascotte 2",
            contentScale = ContentScale.Crop
        )

        // The Box stacks the card and the speech image in one slot of the Row. Inside it, the
        // image's zIndex(2f) draws it above the card's zIndex(1f).
        Box {
            Card(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(start = 16.dp, end = 16.dp)
                    .zIndex(1f),
                shape = RoundedCornerShape(24.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
            }
            Image(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .zIndex(2f),
                painter = painterResource(2131165551),
                contentDescription = "speech"
            )
        }
    }
}

/**
 * Lists advantage cards joined by arrow images under an optional header, then a full-width button
 * that calls onBecomeMemberClick. buttonText defaults to one of two string resources chosen by
 * showSubtitle; a default may read an earlier parameter because Kotlin evaluates defaults in
 * order.
 */
@Composable
fun BrisavioClubAdvantagesComposable(
    modifier: Modifier = Modifier,
    advantages: List<ListItemLabels>,
    title: String? = null,
    subtitle: String? = null,
    showTitle: Boolean = true,
    showSubtitle: Boolean = false,
    buttonText: Int = if (showSubtitle) 2131952371 else 2131952374,
    onBecomeMemberClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                16.dp,  // Left padding
                24.dp,  // Top padding
                16.dp,  // Right padding
                16.dp   //  Bottom padding
            )
    ) {
        // Header and cards share one ConstraintLayout so that each card can anchor to the element
        // placed above it.
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            val (titleRef, subtitleRef, imageRef) = createRefs()
            // When showTitle is false, neither header text nor the header image is composed, and
            // index 0 is skipped in the loop below.
            if (showTitle) {
                // A null title falls back to a string resource, so the header line is never empty.
                // The subtitle falls back the same way.
                Text(
                    modifier = Modifier.constrainAs(titleRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    },
                    text = title ?: stringResource(2131952376),
                    style = TextStyle(
                        color = TextColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppFontFamily,
                        lineHeight = 24.sp
                    )
                )
                // With showSubtitle, the subtitle's end is tied to the image's start so the text
                // stops before the image. maxLines = 2 with an ellipsis cuts off longer text.
                Text(
                    modifier = Modifier
                        .constrainAs(subtitleRef) {
                            top.linkTo(titleRef.bottom)
                            start.linkTo(parent.start)
                            if (showSubtitle) {
                                end.linkTo(imageRef.start)
                            }
                        }
                        .padding(top = 4.dp),
                    text = subtitle ?: stringResource(2131952375),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(
                        color = TextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFontFamily,
                        lineHeight = 20.sp
                    )
                )
                // The image hugs the right edge. With showSubtitle it sits level with the
                // subtitle's top, otherwise below the subtitle, and the first card is anchored
                // under it in both cases.
                Image(
                    modifier = Modifier
                        .constrainAs(imageRef) {
                            end.linkTo(parent.end)
                            if (showSubtitle) {
                                top.linkTo(subtitleRef.top)
                            } else {
                                top.linkTo(subtitleRef.bottom)
                            }
                        }
                        .height(52.dp),
                    painter = painterResource(2131165400),
                    contentDescription = "right_navigation"
                )
            }

            // Nine refs give the first five positions their own card ref and the first four their
            // own arrow ref; the when below picks the pair by index.
            val (card1, arrow1, card2, arrow2, card3, arrow3, card4, arrow4, card5) = createRefs()
            advantages.forEachIndexed { index, advantage ->
                // without the header the first advantage is not shown
                if (showTitle || index != 0) {
                    // The default margin of -16dp pulls a card up over the lower 16dp of the arrow
                    // above it; only index 0 overrides it.
                    var topMargin = (-16).dp
                    val anchor: ConstraintLayoutBaseScope.HorizontalAnchor
                    var arrowPainter: Painter? = null
                    val cardRef: ConstrainedLayoutReference
                    val arrowRef: ConstrainedLayoutReference?
                    when (index) {
                        // The first card anchors 8dp below the header image and is followed by an
                        // arrow. Cards alternate between two arrow drawables, and the one used at
                        // index 1 is the same resource as the header image.
                        0 -> {
                            anchor = imageRef.bottom
                            topMargin = 8.dp
                            arrowPainter = painterResource(2131165399)
                            cardRef = card1
                            arrowRef = arrow1
                        }
                        1 -> {
                            anchor = arrow1.bottom
                            arrowPainter = painterResource(2131165400)
                            cardRef = card2
                            arrowRef = arrow2
                        }
                        2 -> {
                            anchor = arrow2.bottom
                            // no arrow after the last advantage
                            if (index + 1 != advantages.size) {
                                arrowPainter = painterResource(2131165399)
                            }
                            cardRef = card3
                            arrowRef = arrow3
                        }
                        3 -> {
                            anchor = arrow3.bottom
                            if (index + 1 != advantages.size) {
                                arrowPainter = painterResource(2131165400)
                            }
                            cardRef = card4
                            arrowRef = arrow4
                        }
                        else -> {
                            // The else branch anchors below arrow4 and sets arrowRef to null, so
                            // no arrow is drawn after it.
                            anchor = arrow4.bottom
                            cardRef = card5
                            arrowRef = null
                        }
                    }
                    // Null fields in an advantage fall back to default string and drawable
                    // resources. The fields are integer resource ids, resolved here with
                    // stringResource and painterResource.
                    AdvantageComposable(
                        modifier = Modifier.constrainAs(cardRef) {
                            top.linkTo(anchor, margin = topMargin)
                            start.linkTo(parent.start)
                        },
                        title = stringResource(advantage.title ?: 2131952383),
                        subtitle = stringResource(advantage.subtitle ?: 2131952381),
                        endImage = painterResource(advantage.endIcon ?: 2131165393)
                    )
                    // An arrow is drawn only when both a ref and a painter exist. That excludes
                    // the else branch and a last card at index 2 or 3.
                    if (arrowRef != null && arrowPainter != null) {
                        Image(
                            painter = arrowPainter,
                            contentDescription = "right_navigation",
                            modifier = Modifier
                                .constrainAs(arrowRef) {
                                    // The arrow hangs from the card's bottom-left with a 24dp
                                    // start inset. Because padding comes before height, its box is
                                    // 16 + 52 = 68dp tall, so with the next card's -16dp margin
                                    // consecutive cards sit 68 − 16 = 52dp apart.
                                    top.linkTo(cardRef.bottom)
                                    start.linkTo(cardRef.start)
                                }
                                .zIndex(2f)
                                .padding(start = 24.dp, top = 16.dp)
                                .height(52.dp)
                        )
                    }
                }
            }
        }

        // The button sits below the ConstraintLayout in the Column, so it follows the last card
        // however many cards are drawn.
        KVButton(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            text = stringResource(buttonText),
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 21.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFontFamily,
                lineHeight = 24.sp
            ),
            endIcon = painterResource(2131165429),
            onClick = { onBecomeMemberClick() }
        )
    }
}

/**
 * Shows the view for users who are not members, switching on isTorteNia between the TorteNia
 * branch and the regular one. It owns the two local flags that show the login sheet and the
 * TorteNia join sheet.
 */
@Composable
fun LantaVikNoMemberComposable(
    modifier: Modifier = Modifier,
    user: User?,
    torteNiaJoinState: TorteNiaJoinState? = null,
    isTorteNia: Boolean = false,
    myKvAccountState: AccountState,
    enrollmentUiState: FormStepUseCase? = null,
    onTorteNiaBirthDateSelected: () -> Unit,
    onTorteNiaBirthDateChanged: (String) -> Unit = {},
    onTorteNiaReset: () -> Unit,
    onTorteNiaSubmitted: () -> Unit,
    onLinkClick: (String) -> Unit = {},
    onNavigateToMyKVPage: () -> Unit,
    onBecomeMemberClick: () -> Unit = {},
    onAddCardClick: () -> Unit = {},
    onGoToLogin: () -> Unit = {}
) {
    // Both flags live in remember, so they survive recomposition but return to false when this
    // composable leaves composition.
    val showLoginSheet = remember { mutableStateOf(false) }
    var showTorteNiaSheet by remember { mutableStateOf(false) }

    // The login sheet is composed only while the flag is true. Dismissing it clears the flag, and
    // onGoToLogin is passed through unchanged.
    if (showLoginSheet.value) {
        LoginBottomSheetDialog(
            onDismissRequest = { showLoginSheet.value = false },
            onLogin = onGoToLogin
        )
    }

    Column(modifier = modifier) {
        // In the TorteNia branch, every tap target only sets showTorteNiaSheet. None of them
        // checks user, so a signed-out user can also open the join sheet.
        if (isTorteNia) {
            // isTorteNia is passed positionally into isBrisavioClubLogo, so here it is true and
            // the second header drawable is loaded.
            BecomeMemberComposable(
                Modifier
                    .fillMaxWidth()
                    .background(HeaderBackground),
                isTorteNia,
                onClick = { showTorteNiaSheet = true }
            )
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
                text = stringResource(2131951786),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFontFamily,
                    lineHeight = 24.sp
                )
            )
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp)
                    .fillMaxWidth(),
                text = stringResource(2131951785),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = AppFontFamily,
                    lineHeight = 16.sp
                )
            )
            TorteNiaBox(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
                onClick = { showTorteNiaSheet = true }
            )
            // This list uses torteNiaAdvantages, with a null list treated as empty, which leaves
            // just the header and button. showSubtitle = true also selects the other default
            // button text.
            BrisavioClubAdvantagesComposable(
                modifier = Modifier,
                title = stringResource(2131951769),
                subtitle = stringResource(2131951768),
                advantages = myKvAccountState.torteNiaAdvantages ?: emptyList(),
                showSubtitle = true,
                onBecomeMemberClick = { showTorteNiaSheet = true }
            )
        } else {
            // Here isTorteNia is false, so the first drawable is loaded. A tap opens the login
            // sheet when user is null, calls onBecomeMemberClick when loyalty is false, and does
            // nothing otherwise.
            BecomeMemberComposable(
                Modifier
                    .fillMaxWidth()
                    .background(HeaderBackground),
                isTorteNia,
                onClick = {
                    if (user == null) {
                        showLoginSheet.value = true
                    } else if (user.loyalty == false) {
                        onBecomeMemberClick()
                    }
                }
            )
            // The -32dp vertical offset pulls the illustration up over the bottom of the header.
            // offset moves only the drawing, so the space below it stays reserved in the Column.
            CardScanComposable(Modifier.offset(y = (-32).dp))
            // Binding a card needs only a signed-in user; unlike the header tap, loyalty is not
            // checked here.
            BindCardToAccountComposable(
                Modifier.padding(horizontal = 16.dp),
                onClick = {
                    if (user == null) {
                        showLoginSheet.value = true
                    } else {
                        onAddCardClick()
                    }
                }
            )
            // This uses the same rule as the header tap: the login sheet when there is no user,
            // and onBecomeMemberClick only when loyalty is false. A null advantages list becomes
            // empty.
            BrisavioClubAdvantagesComposable(
                modifier = Modifier,
                advantages = myKvAccountState.advantages ?: emptyList(),
                onBecomeMemberClick = {
                    if (user == null) {
                        showLoginSheet.value = true
                    } else if (user.loyalty == false) {
                        onBecomeMemberClick()
                    }
                }
            )
        }
    }

    // The join sheet is composed on every pass and receives the flag as its first argument rather
    // than being wrapped in an if. Both dismiss and error hide it and then call onTorteNiaReset.
    TorteNiaJoinSheet(
        showTorteNiaSheet,
        stringResource(2131951688),
        stringResource(2131951687),
        enrollmentUiState,
        state = torteNiaJoinState,
        onBirthDateChanged = onTorteNiaBirthDateChanged,
        onSelectBirthDate = onTorteNiaBirthDateSelected,
        onSubmitted = onTorteNiaSubmitted,
        onDismiss = {
            showTorteNiaSheet = false
            onTorteNiaReset()
        },
        onError = {
            showTorteNiaSheet = false
            onTorteNiaReset()
        },
        onNavigateToMyKVPage = onNavigateToMyKVPage
    )
}

/**
 * The entry screen tracks an open event, draws the status bar and a Scaffold with TopBar, then
 * shows the member or no-member view based on user.
 */
@Composable
fun LantaVikScreen(
    modifier: Modifier = Modifier,
    user: User? = null,
    myKvAccountState: AccountState,
    onAccountClick: () -> Unit,
    onActivateOffer: (String) -> Unit,
    onOfferClick: ((String) -> Unit)? = null,
    onShowAll: (String) -> Unit,
    onDonate: (String) -> Unit,
    onGratisExtraKorting: () -> Unit,
    onTorteNia: () -> Unit,
    onBecomeMemberClick: () -> Unit,
    onAddCardClick: () -> Unit,
    onBannerDismiss: (String) -> Unit,
    onUrlClick: (String?) -> Unit,
    onGoToLogin: () -> Unit,
    onTrackPromo: (String, String, Int?, String, String, ViewSelectMode?) -> Unit
) {
    // LaunchedEffect(Unit) runs once each time the screen enters composition and not on
    // recomposition, so state changes do not send the open event again.
    LaunchedEffect(Unit) {
        Analytics.track(AnalyticsEvent.LantaVikScreenOpened())
    }
    // This login sheet has its own flag, separate from the one inside
    // LantaVikNoMemberComposable. Each caller opens and closes only its own sheet.
    val showLoginSheet = remember { mutableStateOf(false) }

    StatusBarRenderer(LightBackground)
    Scaffold(
        modifier = modifier,
        topBar = {
            TopBar(onAccountClick = { onAccountClick() })
        }
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            if (showLoginSheet.value) {
                LoginBottomSheetDialog(
                    onDismissRequest = { showLoginSheet.value = false },
                    onLogin = { onGoToLogin() }
                )
            }
            // loyalty != false is true for both true and null, so a signed-in user whose loyalty
            // is null gets the member view. Only a null user or loyalty == false falls through to
            // the else branch.
            if (user != null && user.loyalty != false) {
                // The name falls back to empty text, and points come from parsing pointsBalance:
                // "1250" gives 1250, while null or "12.5" gives 0. The callbacks are passed
                // positionally, so their order must match MyKVMemberComposable's parameters.
                MyKVMemberComposable(
                    Modifier,
                    user.firstName ?: "",
                    user.loyaltyInformation?.pointsBalance?.toIntOrNull() ?: 0,
                    myKvAccountState,
                    onActivateOffer,
                    onOfferClick,
                    onShowAll,
                    onDonate,
                    onGratisExtraKorting,
                    onTorteNia,
                    onUrlClick,
                    onBannerDismiss,
                    onTrackPromo
                )
            } else {
                // The no-member screen scrolls, and the member screen gets no scroll modifier from
                // here. The baby club callbacks are empty, and isTorteNia is left at its default
                // of false, so only the regular club branch is reachable from this call.
                LantaVikNoMemberComposable(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    user = user,
                    myKvAccountState = myKvAccountState,
                    onTorteNiaBirthDateSelected = {},
                    onTorteNiaReset = {},
                    onTorteNiaSubmitted = {},
                    onNavigateToMyKVPage = {},
                    onBecomeMemberClick = onBecomeMemberClick,
                    onAddCardClick = onAddCardClick,
                    onGoToLogin = onGoToLogin
                )
            }
        }
    }
}
