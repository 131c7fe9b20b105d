/*
 * Builds the Compose UI for the account "my card" screen and the bottom sheets it opens.
 * MyCardScreen picks what to draw from MyCardUiState: a loyalty card with barcode and points for
 * loyalty users, a join-club banner for everyone else, and a register-card tile below either one.
 * Offline, it shows the offline composable instead. CardScanDialog is a sheet whose body follows
 * uiState.request through the PromoteClubStep values: the caller holds that state, and the sheet
 * moves it forward only through onChangeEnrollment and the other callbacks. ClubUSPComponent is a
 * benefits sheet that logs a screen view and hides itself before it hands navigation back.
 */
package nl.brisavio.customer.app.ui.account.mycard

import analytics.pages.PageType2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.R
import app.analytics.FirebaseTracker
import app.ui.cards.BrisavioClubAdvantagesComposable as BrisavioClubAdvantages
import app.ui.cards.ListItemLabels
import nl.brisavio.customer.app.ui.common.BarcodeComponent
import app.ui.common.KVButton
import app.ui.common.KVLoading as KVLoadingIndicator
import app.ui.common.KVToolbarLarge
import app.ui.common.OfflineModeScreen
import app.ui.common.ModalBottomSheet as modalBottomSheet
import app.ui.enrollment.BecomeMemberState
import app.ui.enrollment.PromoteClubStep
import Zi.ActivateCardScreen
import app.enrollment.AddCardScreen
import enrollment.manualcard.ManualCardScreen
import app.ui.offline.OfflineModeComposable as OfflineScreen
import nl.brisavio.customer.app.core.KVApp
import ui.theme.ColorPalette
import ui.theme.IconSets as FontFamilies
import app.compose.support.clickableItem as kvClickable
import androidx.compose.foundation.Image

/**
 * Shows the add-card flow in a bottom sheet: camera scan, manual entry, then activation progress
 * and result. Scanned or typed numbers leave through onScanDone and onCardAdded. The caller must
 * answer by updating uiState.request, because this composable only reacts to the step it is given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardScanDialog(
    modifier: Modifier = Modifier,
    uiState: BecomeMemberState,
    onDismiss: () -> Unit,
    onScanDone: (cardNumber: String) -> Unit,
    onChangeEnrollment: (PromoteClubStep) -> Unit,
    onCardAdded: (accountNumber: String) -> Unit,
    onEnrollmentDone: () -> Unit,
    onClearErrors: () -> Unit
) {
    // Keyed on Unit, so it runs once when the dialog enters composition. It resets the flow to the
    // camera step, whatever step the caller's state still held from an earlier opening.
    LaunchedEffect(Unit) {
        onChangeEnrollment(PromoteClubStep.CAMERA)
    }
    // true while the card number is entered manually
    var enrolled by remember { mutableStateOf(false) }
    // This scope is used only by the effect below to run the suspending hide() outside
    // composition.
    val scope = rememberCoroutineScope()
    // Rejecting PartiallyExpanded in confirmValueChange, together with skipPartiallyExpanded,
    // leaves the sheet only two states: fully expanded or hidden.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.PartiallyExpanded }
    )

    // Re-runs each time the step changes. When activation finishes after a scan (enrolled false),
    // it hides sheetState and calls onDismiss only if the sheet is no longer visible afterwards.
    // invokeOnCompletion also fires on cancellation, which is why visibility is checked. After
    // manual entry, enrolled is true, so the sheet stays on the ACTIVATED screen until the user
    // closes it.
    LaunchedEffect(uiState.request) {
        if (uiState.request == PromoteClubStep.ACTIVATED && !enrolled) {
            scope.launch {
                sheetState.hide()
            }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    onDismiss()
                }
            }
        }
    }
    // This is the state actually passed to the displayed sheet, with the same expanded-or-hidden
    // rule as above.
    val dialogSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.PartiallyExpanded }
    )
    // The sheet counts as visible in every step except ACTIVATING. Only the camera step gets the
    // scanner background and uses errorMsg as its title, so a null errorMsg there means no title.
    modalBottomSheet(
        sheetState = dialogSheetState,
        headerContent = { Image(painter = painterResource(id = R.drawable.img_sheet_card_scan), contentDescription = null) },
        onDismissRequest = {
            if (uiState.request == PromoteClubStep.ACTIVATED) {
                // Closing the sheet after activation reports completion first and then dismisses.
                // In any other step, only onDismiss runs.
                onEnrollmentDone()
            }
            onDismiss()
        },
        isVisible = uiState.request != PromoteClubStep.ACTIVATING,
        containerColor = if (uiState.request == PromoteClubStep.CAMERA) ColorPalette.scannerBackground else ColorPalette.sheetBackground,
        title = if (uiState.request == PromoteClubStep.CAMERA) uiState.errorMsg else null,
        onBack = if (uiState.request == PromoteClubStep.MANUAL) {
            {
                // A back action exists only during manual entry, and it returns to the camera.
                // Every other step passes null.
                onChangeEnrollment(PromoteClubStep.CAMERA)
            }
        } else {
            null
        },
    ) { sheetModifier, _ ->
        when (uiState.request) {
            // OPT_IN, like the else branch below, draws nothing, so the sheet body is empty in
            // those steps.
            PromoteClubStep.OPT_IN -> {

            }

            PromoteClubStep.CAMERA -> {
                // Written during composition: showing the camera step clears the manual flag, so a
                // later ACTIVATED closes the sheet automatically.
                enrolled = false
                // The scanned number goes out through onScanDone unchanged, and choosing manual
                // input switches the step to MANUAL.
                AddCardScreen(
                    modifier = sheetModifier
                        .padding(bottom = 16.dp)
                        .fillMaxWidth(),
                    errorMessage = uiState.errorMsg,
                    onScanDone = onScanDone,
                    onManualInput = {
                        onChangeEnrollment(PromoteClubStep.MANUAL)
                    },
                    onClearError = onClearErrors,
                )
            }

            PromoteClubStep.MANUAL -> {
                // Set while manual entry is shown. ACTIVATING and ACTIVATED never reset it, so it
                // is still true when the effect above checks it.
                enrolled = true
                // Each submitted number is forwarded to onCardAdded, and errorMsg is shown until
                // onClearErrors clears it in the caller's state.
                ManualCardScreen(
                    modifier = sheetModifier.padding(bottom = 16.dp),
                    errorMessage = uiState.errorMsg,
                    onCardNumberChange = onCardAdded,
                    onClearErrors = onClearErrors
                )
            }

            // Both activation steps use the same screen, and isLoading separates the in-progress
            // view from the result.
            PromoteClubStep.ACTIVATING -> {
                ActivateCardScreen(
                    isLoading = true,
                    modifier = sheetModifier
                )
            }

            PromoteClubStep.ACTIVATED -> {
                ActivateCardScreen(
                    isLoading = false,
                    modifier = sheetModifier
                )
            }

            else -> {

            }
        }
    }
}

/**
 * Shows the club benefits in a bottom sheet and offers a button that leaves the sheet for the
 * member area.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClubUSPComponent(
    advantages: List<ListItemLabels>,
    onDismiss: () -> Unit,
    onGoToMyKv: () -> Unit
) {
    // Logs the benefits screen view once each time the sheet enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.KVClubBenefits())
    }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.PartiallyExpanded }
    )

    // isVisible is fixed to true, so the sheet ends only through onDismissRequest or the button's
    // hide sequence below.
    modalBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        sheetState = sheetState,
        headerContent = { Image(painter = painterResource(id = R.drawable.img_sheet_club), contentDescription = null) },
        isVisible = true,
        containerColor = ColorPalette.clubSheetBackground,
        onDismissRequest = onDismiss,
    ) { sheetModifier, _ ->
        Column(
            modifier = sheetModifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = 32.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.img_club_1),
                contentDescription = "top image",
                tint = Color.Unspecified
            )

            Text(
                text = stringResource(id = R.string.whyMembers),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                style = TextStyle(
                    color = ColorPalette.headlineText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamilies.primary,
                    lineHeight = 20.sp
                )
            )
            // Tapping the button hides the sheet first. Only after the animation completes with
            // the sheet gone does it call onGoToMyKv and then onDismiss, in that order. If the
            // hide is cancelled and the sheet is still visible, neither callback runs.
            BrisavioClubAdvantages(
                modifier = Modifier,
                advantages = advantages,
                showTitle = false,
                buttonText = R.string.goToLantaVik,
                onBecomeMemberClick = {
                    scope.launch {
                        sheetState.hide()
                    }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            onGoToMyKv()
                            onDismiss()
                        }
                    }
                }
            )
        }
    }
}

/**
 * Banner for users who are not loyalty members: a top image, a headline and a single join button.
 */
@Composable
fun JoinKVClubBannerComponent(
    modifier: Modifier = Modifier,
    onJoinKVClub: () -> Unit
) {
    Column(modifier = modifier) {
        Icon(
            painter = painterResource(id = R.drawable.top_banner),
            contentDescription = "top banner",
            tint = Color.Unspecified
        )
        Text(
            text = stringResource(id = R.string.joinOurGreenClub),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            style = TextStyle(
                color = ColorPalette.headlineText,
                fontSize = 32.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = FontFamilies.primary,
                lineHeight = 38.sp
            )
        )
        // The button only forwards the tap to onJoinKVClub and holds no state of its own.
        KVButton(
            text = stringResource(id = R.string.joinKVClub),
            textStyle = TextStyle(
                color = ColorPalette.buttonText,
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                fontFamily = FontFamilies.secondary
            ),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            startIcon = painterResource(id = R.drawable.ic_join_club),
            startIconSize = 40.dp,
            arrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            onClick = { onJoinKVClub() }
        )
    }
}

/**
 * Top-level card screen: a toolbar with back navigation, then content that depends on connectivity
 * and on the user in myCardUiState.
 */
@Composable
fun MyCardScreen(
    modifier: Modifier = Modifier,
    myCardUiState: MyCardViewModel.MyCardUiState,
    onBack: () -> Unit,
    onShowBrisavioClubDialog: () -> Unit,
    onScanCardDialog: () -> Unit,
    onJoinKVClub: () -> Unit
) {
    // Only the scaffold's top inset is applied, added to 16.dp. For example, a toolbar taking
    // 112.dp puts the column 128.dp from the top.
    Scaffold(
        modifier = Modifier.fillMaxHeight(),
        topBar = {
            KVToolbarLarge(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.title_mycard),
                onBackClick = onBack
            )
        }
    ) { innerPadding ->
        OfflineModeScreen(
            onlineContent = {
                Column(
                    modifier = modifier.padding(
                        start = 16.dp,
                        top = innerPadding.calculateTopPadding() + 16.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                ) {
                    // With no user loaded, the column stays empty. loyalty is compared with true,
                    // so both null and false show the join banner.
                    if (myCardUiState.user != null) {
                        if (myCardUiState.user.loyalty == true) {
                            // A missing card number or points balance becomes an empty string, and
                            // UserCardComponent shows empty points as "0".
                            UserCardComponent(
                                modifier = Modifier.fillMaxWidth(),
                                cardNumber = myCardUiState.cardNumber ?: "",
                                userPoints = myCardUiState.user.loyaltyInformation?.pointsBalance ?: "",
                                onShowBrisavioClubDialog = onShowBrisavioClubDialog
                            )
                        } else {
                            JoinKVClubBannerComponent(onJoinKVClub = onJoinKVClub)
                        }
                        // The register tile appears for every non-null user, members or not, and a
                        // tap opens the scan dialog through onScanCardDialog.
                        RegisterCardComponent(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .kvClickable { onScanCardDialog() }
                                .clip(RoundedCornerShape(16.dp))
                        )
                    }
                }
            },
            offlineContent = {
                OfflineScreen(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxHeight(),
                    // the user saved on the device: the member's card still shows at the till
                    user = KVApp.user,
                )
            }
        )
    }
}

/**
 * A white rounded card with one line of text. Any click handling comes from the modifier the
 * caller passes in.
 */
@Composable
fun RegisterCardComponent(modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Text(text = stringResource(id = R.string.registerYourCard))
    }
}

/**
 * Draws the member card: title and number, logo, barcode, points balance, instructions and an info
 * button, with an optional half-transparent overlay on top.
 */
@Composable
fun UserCardComponent(
    modifier: Modifier = Modifier,
    cardNumber: String,
    userPoints: String,
    showActivated: Boolean = false,
    onShowBrisavioClubDialog: () -> Unit
) {
    // The card is at least 376.dp tall. Background and clip share the same 16.dp corners, so the
    // content and the overlay are cut to one shape.
    ConstraintLayout(
        modifier = modifier
            .heightIn(min = 376.dp)
            .background(
                color = ColorPalette.cardBackground,
                shape = RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp))
    ) {
        // Two references: the card content, and the overlay that can be laid over all of it.
        val (cardContent, activatedOverlay) = createRefs()
        Column(
            modifier = Modifier.constrainAs(cardContent) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
        ) {
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp)
            ) {
                // weight(1f) gives the title column whatever width remains after the 50.dp logo,
                // so a long card number wraps instead of pushing the logo out.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.new_card),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 21.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = FontFamilies.primary,
                            textAlign = TextAlign.Left,
                            lineHeight = 24.sp
                        )
                    )
                    Text(
                        text = cardNumber,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamilies.primary,
                            textAlign = TextAlign.Left,
                            lineHeight = 24.sp
                        )
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.logo_term),
                    contentDescription = "logo",
                    modifier = Modifier.size(50.dp),
                    tint = Color.Unspecified
                )
            }
            // The barcode encodes cardNumber as given and prints the digits under it. An empty
            // number from MyCardScreen is passed straight through.
            BarcodeComponent(
                code = cardNumber,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                showCode = true
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                ) {
                    // The balance is styled larger and heavier than its label. For example, "1250"
                    // renders as "1250" at 24.sp, a space, then the points label at 21.sp. An
                    // empty balance renders as "0".
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = Color.White,
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Black,
                                    fontFamily = FontFamilies.primary
                                )
                            ) {
                                append(if (userPoints.isEmpty()) "0" else userPoints)
                            }
                            append(" ")
                            withStyle(
                                SpanStyle(
                                    color = Color.White,
                                    fontSize = 21.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = FontFamilies.primary
                                )
                            ) {
                                append(stringResource(id = R.string.points))
                            }
                        }
                    )
                    Text(
                        text = stringResource(id = R.string.scanCardInstruction),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamilies.primary,
                            lineHeight = 20.sp
                        )
                    )
                    // The info button is the only interactive element on the card and calls
                    // onShowBrisavioClubDialog directly.
                    KVButton(
                        text = stringResource(id = R.string.brisavioClubInfo),
                        textStyle = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = FontFamilies.primary,
                            lineHeight = 20.sp
                        ),
                        modifier = Modifier.padding(top = 12.dp),
                        containerColor = ColorPalette.cardButtonBackground,
                        onClick = onShowBrisavioClubDialog
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.barcode_sample),
                    contentDescription = "activate card image",
                    modifier = Modifier.size(112.dp),
                    tint = Color.Unspecified
                )
            }
        }
        // The overlay is drawn only when showActivated is true. Filling the constraints stretches
        // it over the whole card. MyCardScreen does not pass showActivated, so there it stays at
        // its default of false.
        if (showActivated) {
            KVLoadingIndicator(
                modifier = Modifier
                    .constrainAs(activatedOverlay) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .background(
                        color = Color.White.copy(alpha = 0.5f),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .clip(RoundedCornerShape(16.dp))
            )
        }
    }
}
