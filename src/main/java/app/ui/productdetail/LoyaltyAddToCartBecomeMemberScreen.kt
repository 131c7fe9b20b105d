/*
 * Shows a membership prompt with a logo, two heading texts and three full-width buttons, and
 * drives a modal bottom sheet that walks through an enrollment flow. The first two buttons report
 * a starting step through onStateChange and open the sheet. On each recomposition the sheet reads
 * uiState.request to pick its colour, header, back action and body screen. Steps advance only
 * through the caller: child screens call onStateChange, onCardNumberChange and the other
 * callbacks, and the caller must feed the new step back in uiState for the sheet to change. The
 * sheet closes by setting the local showSheet to false, either on dismissal or from the opt-in
 * screen.
 */
package app.ui.productdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.common.kvButton as KvButtonSecondary
import app.ui.common.kvButton
import app.ui.common.kvButton as kvButtonText
import app.ui.common.ModalBottomSheet as modalBottomSheet
import app.ui.enrollment.BecomeMemberState
import app.ui.enrollment.PromoteClubStep
import Zi.ActivateCardScreen
import Zi.OptInPermissionScreen
import enrollment.manualcard.ManualCardScreen
import app.compose.support.clickAction
import ui.theme.ColorPalette
import ui.theme.IconSets
import nl.brisavio.customer.utils.StateViewModel.defaultFillWidth as useFullWidthLayout

/**
 * Every callback defaults to a no-op, so a caller that omits onStateChange gets buttons that open
 * a sheet whose content stays on whatever step uiState already holds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoyaltyAddToCartBecomeMemberScreen(
    modifier: Modifier = Modifier,
    uiState: BecomeMemberState,
    onStateChange: (PromoteClubStep) -> Unit = {},
    onCardNumberChange: (String) -> Unit = {},
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onTertiaryAction: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onActivated: () -> Unit = {},
    onOptInChange: (String) -> Unit = {},
    onCardAction: () -> Unit = {}
) {
    // The sheet's visibility is local state, separate from uiState.request. Each button sets the step
    // through onStateChange and then shows the sheet, so what the sheet contains is always taken
    // from the step held by the caller.
    var showSheet by remember { mutableStateOf(false) }
    // Evaluated once each time this composable enters composition, so a later change in what
    // useFullWidthLayout returns is not seen until then; only the MANUAL step reads it.
    val fullWidth = remember { useFullWidthLayout() }

    // Only the top inner padding is applied, plus 16dp; the bottom sheet is emitted inside this
    // content lambda after the scrolling Column.
    Scaffold(modifier = modifier) { innerPadding ->
        Column(
            modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(ColorPalette.white())
                .padding(top = innerPadding.calculateTopPadding() + 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The logo doubles as a close control: tapping it calls onDismiss, the same callback
            // the third button uses.
            Icon(
                painter = painterResource(R.drawable.ic_pl_logo),
                contentDescription = null,
                modifier = Modifier
                    .clickAction { onDismiss() }
                    .padding(end = 16.dp)
            )

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 16.dp, top = 44.dp, end = 16.dp)
                    .weight(1f, fill = false)
            ) {
                Text(
                    text = stringResource(R.string.profile_become_the_member),
                    style = TextStyle(
                        color = ColorPalette.primaryText(),
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 38.sp,
                    )
                )

                Text(
                    text = stringResource(R.string.profile_open_key_card_app),
                    style = TextStyle(
                        color = ColorPalette.primaryText(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 24.sp,
                    )
                )

                Image(
                    painter = painterResource(R.drawable.arrowdownpl),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 24.dp)
                )
            }

            // Only the top corners are rounded, so the panel behind the buttons reads as a raised
            // section under the heading block.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        ColorPalette.panelBackground(),
                        RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 24.dp)
            ) {
                // Opens the sheet at the OPT_IN step; if the caller updates uiState inside
                // onStateChange, the sheet's first frame already shows that step.
                kvButton(
                    text = stringResource(R.string.sc_add_to_cart_push),
                    textStyle = TextStyle(
                        color = ColorPalette.accent(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 24.sp,
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    icon = painterResource(R.drawable.lock),
                    onClick = {
                        onStateChange(PromoteClubStep.OPT_IN)
                        showSheet = true
                    }
                )
                // The same kvButton as above under another alias, drawn with a 1dp border; it
                // opens the sheet at the CAMERA step, from which the MANUAL step is reached.
                kvButtonText(
                    text = stringResource(R.string.sc_add_to_cart_manual),
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = ColorPalette.secondaryAccent(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 24.sp,
                    ),
                    icon = painterResource(R.drawable.lock),
                    borderWidth = 1.dp,
                    onClick = {
                        onStateChange(PromoteClubStep.CAMERA)
                        showSheet = true
                    })
                // kvButton again under a third alias; it only calls onDismiss and changes neither
                // showSheet nor the step.
                KvButtonSecondary(
                    text = stringResource(R.string.sc_barcode_cancel),
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = ColorPalette.secondaryAccent(),
                        fontSize = 21.sp,
                        fontFamily = IconSets.getDefaultIcons(),
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    ),
                    color = ColorPalette.secondaryAccent(),
                    onClick = onDismiss
                )
            }

        }

        // Because the sheet state is remembered inside this branch, it is discarded when showSheet
        // turns false and created fresh each time the sheet reopens.
        if (showSheet) {
            // Together these keep the sheet at Expanded or Hidden: the partial stop is skipped,
            // and any attempt to settle at PartiallyExpanded is refused.
            val sheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                confirmValueChange = { it != SheetValue.PartiallyExpanded },
            )

            // Each argument below is derived from uiState.request, so a step change in the caller
            // restyles the open sheet without reopening it. Example: from the second button,
            // request is CAMERA, so the sheet uses cameraSheetColor, shows errorMsg as its title
            // and has no back action; after AddCardScreen's manual input the step becomes MANUAL,
            // the colour reverts to sheetColor, the title becomes null and onBack returns to
            // CAMERA.
            modalBottomSheet(
                sheetState = sheetState,
                headerIcon = painterResource(R.drawable.sheet_nav_icon),
                containerColor = when (uiState.request) {
                    PromoteClubStep.CAMERA -> ColorPalette.cameraSheetColor()
                    else -> ColorPalette.sheetColor()
                },
                headerContent = when (uiState.request) {
                    // OPT_IN passes an empty but non-null header slot, while every other step
                    // passes null; what each means is decided inside modalBottomSheet.
                    PromoteClubStep.OPT_IN -> { {} }
                    else -> null
                },
                headerTitle = when (uiState.request) {
                    // Only CAMERA shows errorMsg as the title. Further down, the header is hidden
                    // only while ACTIVATING, and dismissal calls onActivated first only when the
                    // step is ACTIVATED, then hides the sheet on every step.
                    PromoteClubStep.CAMERA -> uiState.errorMsg
                    else -> null
                },
                showHeader = uiState.request != PromoteClubStep.ACTIVATING,
                contentPadding = 16.dp,
                // Only the manual entry step offers a way back to the camera step
                onBack = if (uiState.request == PromoteClubStep.MANUAL) {
                    { onStateChange(PromoteClubStep.CAMERA) }
                } else null,
                onDismissRequest = {
                    if (uiState.request == PromoteClubStep.ACTIVATED) onActivated()
                    showSheet = false
                }
            ) { modifier, _ ->
                when (uiState.request) {
                    // Arguments are positional, so their order must match OptInPermissionScreen's
                    // parameters. The sixth argument closes the sheet locally without calling
                    // onDismiss or changing the step, so request stays OPT_IN until a button sets
                    // another step.
                    PromoteClubStep.OPT_IN -> OptInPermissionScreen(
                        uiState,
                        modifier.padding(bottom = 32.dp),
                        onSecondaryAction,
                        onTertiaryAction,
                        onPrimaryAction,
                        { showSheet = false },
                        onOptInChange
                    )

                    // A scan result here and typed input on the MANUAL step both go to
                    // onCardNumberChange, so the caller cannot tell them apart by callback.
                    // onManualInput switches to MANUAL while the sheet stays open.
                    PromoteClubStep.CAMERA -> app.enrollment.AddCardScreen(
                        modifier = modifier,
                        errorMessage = uiState.errorMsg,
                        onScanDone = onCardNumberChange,
                        onManualInput = { onStateChange(PromoteClubStep.MANUAL) },
                        onClearError = onCardAction
                    )

                    // When fullWidth is true, the manual screen fills the sheet; otherwise it uses
                    // the sheet's modifier unchanged. It is prefilled from uiState.cardNumberInput
                    // as held by the caller.
                    PromoteClubStep.MANUAL -> ManualCardScreen(
                        modifier = if (fullWidth) modifier.fillMaxSize() else modifier,
                        initialCardNumber = uiState.cardNumberInput,
                        errorMessage = uiState.errorMsg,
                        onCardNumberChange = onCardNumberChange,
                        onClearErrors = onCardAction
                    )

                    // ACTIVATING and ACTIVATED share one screen and differ only in isLoading. Any
                    // step not listed falls to the else branch and leaves the sheet body empty.
                    app.ui.enrollment.PromoteClubStep.ACTIVATING -> ActivateCardScreen(isLoading = true, modifier = modifier)
                    app.ui.enrollment.PromoteClubStep.ACTIVATED -> ActivateCardScreen(isLoading = false, modifier = modifier)

                    else -> {}
                }
            }
        }
    }
}
