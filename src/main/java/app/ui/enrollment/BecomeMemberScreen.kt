/*
 * Shows an enrollment entry screen with a header image, a title, a description and two buttons,
 * each of which picks a starting step and opens a bottom sheet. The sheet's header and body follow
 * uiState.request, which comes from the caller; the screen asks for step changes only through
 * onStepSelected. Whether the sheet is shown lives in local state, so opening and closing it needs
 * no round trip through the caller. Inside the sheet, camera and manual entry switch back and
 * forth, and closing it after ACTIVATED also calls onClose.
 */
package app.ui.enrollment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.utils.StateViewModel
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.compose.support.clickableItem as onClick
import app.ui.common.KVButton
import app.ui.common.KVToolbar
import app.ui.common.ModalBottomSheet
import Zi.ActivateCardScreen
import Zi.OptInPermissionScreen
import app.enrollment.AddCardScreen
import enrollment.manualcard.ManualCardScreen

/**
 * Every callback defaults to a no-op, so a caller that leaves one out gets a control that does
 * nothing rather than an error.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BecomeMemberScreen(
    modifier: Modifier = Modifier,
    uiState: BecomeMemberState,
    title: String,
    description: String,
    showToolbar: Boolean = true,
    isLoading: Boolean = false,
    onStepSelected: (EnrollmentStep) -> Unit = {},
    onCardNumberChange: (String) -> Unit = {},
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onToolbarAction: () -> Unit = {},
    onClose: () -> Unit = {},
    onEmailChange: (String) -> Unit = { _ -> },
    onBack: () -> Unit = {},
    onOptInToggled: () -> Unit = {},
    onConsentToggled: () -> Unit = {}
) {
    // Held with remember, not rememberSaveable, so it survives recomposition but resets to hidden
    // if the composition is recreated, for example on a configuration change.
    var isSheetVisible by remember { mutableStateOf(false) }
    // A remember with no keys runs defaultFillWidth once per entry into composition, so a later
    // change in what it returns does not reach the manual entry layout until this screen is
    // composed anew.
    val useFullCardNumber = remember { StateViewModel.defaultFillWidth() }

    // The toolbar slot is empty when showToolbar is false, and the content then gets no extra top
    // padding from the scaffold.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (showToolbar) {
                // While loading, the navigation icon is hidden and the leading action gets no
                // click handler, so the trailing close icon below is the only toolbar control that
                // still reaches onToolbarAction.
                KVToolbar(
                    containerColor = ColorPalette.toolbarBackground(),
                    showNavigationIcon = !isLoading,
                    actionIconPainter = painterResource(R.drawable.ic_arrow_left_white),
                    onActionClick = if (!isLoading) onToolbarAction else null,
                    trailingContent = {
                        if (isLoading) {
                            // Shown only during loading. It calls the same onToolbarAction as the
                            // arrow does when not loading, so the caller cannot tell the two
                            // apart.
                            Icon(
                                modifier = Modifier.onClick { onToolbarAction() },
                                painter = painterResource(R.drawable.ic_close),
                                contentDescription = null
                            )
                        }
                    }
                )
            }
        },
        content = { paddingValues ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .background(ColorPalette.screenBackground())
                    .padding(
                        start = 16.dp,
                        top = 16.dp + paddingValues.calculateTopPadding(),
                        end = 16.dp,
                        bottom = 16.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Decorative header, so contentDescription is null and screen readers skip it.
                Image(
                    painter = painterResource(R.drawable.img_header),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                // The title and the description share a colour and font settings and differ only
                // in size, weight and line height: 32sp over 38sp at weight 700, against 21sp over
                // 24sp at weight 400.
                Text(
                    text = title,
                    style = TextStyle(
                        color = ColorPalette.titleColor(),
                        fontSize = 32.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 38.sp
                    )
                )
                Text(
                    text = description,
                    style = TextStyle(
                        color = ColorPalette.titleColor(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 24.sp
                    )
                )

                // onStepSelected runs before the sheet opens, but the sheet body reads
                // uiState.request, so it shows CAMERA only once the caller has applied that step;
                // until then it shows whatever step was last set.
                KVButton(
                    text = stringResource(R.string.txt_enrollExistingCard),
                    textStyle = TextStyle(
                        color = ColorPalette.bodyColor(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    endIcon = painterResource(R.drawable.ic_chevron_right),
                    onClick = {
                        onStepSelected(EnrollmentStep.CAMERA)
                        isSheetVisible = true
                    }
                )

                // Same order as the button above; an existing card starts at the camera scan step,
                // becoming a member at the opt-in step.
                KVButton(
                    text = stringResource(R.string.txt_becomeMember),
                    textStyle = TextStyle(
                        color = ColorPalette.primaryText(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = ColorPalette.buttonColor(),
                    endIcon = painterResource(R.drawable.ic_chevron_right),
                    onClick = {
                        onStepSelected(EnrollmentStep.OPT_IN)
                        isSheetVisible = true
                    }
                )
            }

            if (isSheetVisible) {
                // Created inside the if, so each opening starts from a fresh sheet state. With
                // skipPartiallyExpanded and the check rejecting PartiallyExpanded, the sheet can
                // only be fully open or hidden.
                val sheetState = rememberModalBottomSheetState(
                    skipPartiallyExpanded = true,
                    confirmValueChange = { it != SheetValue.PartiallyExpanded }
                )
                // Header settings depend on the step. CAMERA gets the scan tint, scan title colour
                // and errorMsg as its title; OPT_IN gets the header image; MANUAL gets a back
                // button to CAMERA; ACTIVATING hides the header altogether.
                ModalBottomSheet(
                    sheetState = sheetState,
                    headerIcon = painterResource(R.drawable.ic_sheet_close),

                    headerIconTint = if (uiState.request == EnrollmentStep.CAMERA) ColorPalette.scanSheetIconTint() else ColorPalette.sheetIconTint(),
                    headerContent = if (uiState.request == EnrollmentStep.OPT_IN) {
                        {
                            Image(
                                painter = painterResource(R.drawable.img_header),
                                contentDescription = null
                            )
                        }
                    } else null,
                    headerTitle = if (uiState.request == EnrollmentStep.CAMERA) uiState.errorMsg else null,
                    headerTitleColor = if (uiState.request == EnrollmentStep.CAMERA) ColorPalette.scanSheetTitleColor() else ColorPalette.sheetTitleColor(),

                    showHeader = uiState.request != EnrollmentStep.ACTIVATING,
                    contentPadding = 16.dp,

                    onBackClick = if (uiState.request == EnrollmentStep.MANUAL) {
                        { onStepSelected(EnrollmentStep.CAMERA) }
                    } else null,
                    onDismiss = {
                        if (uiState.request == EnrollmentStep.ACTIVATED) {
                            // Only a dismissal in the ACTIVATED step tells the caller. Dismissing
                            // in any other step just hides the sheet and leaves uiState.request as
                            // it was, though both buttons set a step again before reopening.
                            onClose()
                        }
                        isSheetVisible = false
                    },
                    content = { modifier, _ ->
                        when (uiState.request) {
                            // The sheet body follows uiState.request, not the button that
                            // opened it. Any step outside the five handled here leaves the sheet
                            // showing its header with an empty body.
                            EnrollmentStep.OPT_IN -> {
                                // Cancel hides the sheet locally; submit goes to onAction, the
                                // offers switch and terms checkbox to the two toggles, and links
                                // to onEmailChange, so the names do not line up one to one.
                                OptInPermissionScreen(
                                    state = uiState,
                                    modifier = modifier.padding(bottom = 32.dp),
                                    tertiaryAction = { isSheetVisible = false },
                                    optionAction = onAction,
                                    titleAction = onOptInToggled,
                                    primaryAction = onConsentToggled,
                                    inputHandler = onEmailChange
                                )
                            }

                            // Both camera and manual entry send digits through onCardNumberChange,
                            // and dismissing their error goes to onDismiss rather than hiding
                            // the sheet directly.
                            EnrollmentStep.CAMERA -> {
                                // The scanned number goes straight to onCardNumberChange. Choosing
                                // manual input moves to MANUAL, whose header back button returns
                                // here, so the two steps form a loop inside the sheet.
                                AddCardScreen(
                                    modifier = modifier,
                                    errorMessage = uiState.errorMsg,
                                    onScanDone = onCardNumberChange,
                                    onManualInput = { onStepSelected(EnrollmentStep.MANUAL) },
                                    onClearError = onDismiss
                                )
                            }

                            // Reached from the CAMERA screen's manual input choice. It uses the
                            // same onCardNumberChange and onDismiss as the camera step, so the
                            // caller handles both entry paths in one place.
                            EnrollmentStep.MANUAL -> {
                                // The field is prefilled from uiState.cardNumberInput, not from
                                // local state, so any number kept across a switch to the camera
                                // and back is whatever the caller stored. useFullCardNumber
                                // decides whether the form fills the sheet.
                                ManualCardScreen(
                                    modifier = if (useFullCardNumber) modifier.fillMaxSize() else modifier,
                                    initialCardNumber = uiState.cardNumberInput,
                                    errorMessage = uiState.errorMsg,
                                    onCardNumberChange = onCardNumberChange,
                                    onClearErrors = onDismiss
                                )
                            }

                            // In this step the sheet header is hidden, so the loading view stands
                            // alone with no close icon or back button.
                            EnrollmentStep.ACTIVATING -> {
                                ActivateCardScreen(isLoading = true, modifier = modifier)
                            }

                            // The same screen with loading off. This is the one step where
                            // dismissing the sheet also calls onClose.
                            EnrollmentStep.ACTIVATED -> {
                                ActivateCardScreen(isLoading = false, modifier = modifier)
                            }

                            else -> {}
                        }
                    }
                )
            }
        }
    )
}
