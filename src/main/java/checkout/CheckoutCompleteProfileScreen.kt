/*
 * Builds a checkout screen where the user completes profile or address fields, driven entirely by
 * the state that FormStepUseCase exposes. The use case's state supplies the fields, values,
 * errors, validation, loading and unsaved-change flag, and each edit goes back through
 * setFieldValue. Focusing the postal code or line2 field asks the caller to suggest an address.
 * Closing, whether from the top-bar icon or the back button, first checks for unsaved changes and
 * may show a data-loss dialog whose buttons either submit or close.
 */
package checkout

import analytics.pages.PageType2 as PageType
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontWeight.Companion.Normal
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.analytics.FirebaseTracker
import app.ui.popup.noRippleClickable
import app.ext.collectAsStateWithLifecycle
import app.form2.FormStep
import app.form2.FormStepUseCase
import app.ui.common.GenericDoubleButtonDialog
import app.ui.common.KVLoading
import app.ui.common.KVTooltipScreen
import app.ui.common.kvButton
import ui.theme.ColorPalette
import ui.theme.IconSets
import ui.theme.ColorPalette.onSurface as onSurfaceColor
import ui.theme.ColorPalette.surfaceColor

/**
 * Takes three callbacks from the caller for address suggestion, submission and closing, so
 * navigation and submission happen outside this composable.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun CheckoutCompleteProfileComposable(modifier :Modifier = Modifier,formStepUseCase: FormStepUseCase,
    onSuggestAddress : () -> Unit, onSubmitAddress : () -> Unit, onClose : () -> Unit) {
    // Collects the use case's state flow as lifecycle-aware Compose state, so every read of
    // checkoutState.value below recomposes on change and click lambdas see the value current at
    // click time.
    val checkoutState  = formStepUseCase.state.collectAsStateWithLifecycle()

    // Keyed on Unit, so the screen view is logged once when the composable enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType.CheckoutIncompleteProfilePage())
    }

    // Local flag that decides whether the data-loss dialog is shown; it lives only as long as this
    // composition.
    var showError by remember  {mutableStateOf(false)}


    Scaffold(
        modifier = modifier,
        topBar = {
            Column(modifier = Modifier.fillMaxWidth()) {
                CenterAlignedTopAppBar(
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = ColorPalette.topBarColor()),
                    title = {},
                    modifier = Modifier.background(surfaceColor),
                    actions = {
                        // Ask for confirmation before closing when the form has unsaved changes
                        val closeEvent = remember(checkoutState, onClose) {
                            {
                                // Because the lambda reads checkoutState.value when clicked rather
                                // than when remembered, keying remember on the State object is
                                // enough to see the latest hasChanges.
                                if (checkoutState.value.hasChanges) {
                                    showError = true
                                } else onClose()
                            }
                        }
                        Icon(
                            painter = painterResource(R.drawable.menu_close_nativeright),
                            contentDescription = "close icon",
                            modifier = Modifier
                                .padding(end = 16.dp)
                                .clip(CircleShape).noRippleClickable(closeEvent),
                            tint = onSurfaceColor,
                        )
                    })
                // Divider sits inside the topBar column, so it stays fixed under the app bar while
                // the content scrolls.
                HorizontalDivider(
                    thickness = 1.dp,
                    color = ColorPalette.dividerColor()
                )
            }
        },
        content = { innerPadding ->
            Box(
                contentAlignment = Alignment.TopCenter,
                modifier = Modifier
                    .background(surfaceColor)
                    .fillMaxSize()
            ) {
                // The form and both buttons scroll together, so long forms stay reachable below
                // the fixed top bar.
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // Adds 16dp to the Scaffold's top inner padding so the form starts below the
                    // top bar; KVTooltipScreen hands onTooltip to the form so field tooltips can
                    // be opened.
                    KVTooltipScreen(
                        modifier.padding(top = innerPadding.calculateTopPadding() + 16.dp)
                    ) { onTooltip ->
                        FormStep(formFields = checkoutState.value.currentStepFields,
                            modifier = Modifier.padding(16.dp),
                            stepTitle = checkoutState.value.currentStep?.title,
                            subtitle = checkoutState.value.currentStep?.subtitle,
                            formErrors = checkoutState.value.errors ?: emptyList(),
                            values = checkoutState.value.updatedData ?: hashMapOf(),
                            fieldSpaceSplit = mapOf(
                                "line2" to 0.48f,
                                "pobox" to 0.48f
                            ),
                            onTooltipClick = onTooltip,
                            onUpdateValue = { field, value ->
                                formStepUseCase.setFieldValue(field, value)
                            },
                            onFieldFocused = remember(onSuggestAddress) {{field ->
                                if (field.name == "postalCode" || field.name == "line2")  {
                                    // Only the fields named postalCode and line2 trigger an
                                    // address suggestion; focusing any other field does nothing
                                    // here.
                                    onSuggestAddress ()
                                }
                            }}
                        )
                    }

                    // Submits without a hasChanges check and is enabled only while the use case
                    // reports the current step as validated.
                    kvButton(
                        text = stringResource(id = R.string.register2_skip),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        textStyle = TextStyle(
                            color = surfaceColor,
                            fontSize = 21.sp,
                            fontWeight = FontWeight(700),
                            lineHeight = 24.sp,
                            fontFamily = IconSets.primaryIcons
                        ),
                        bgColor = ColorPalette.primaryButtonColor(),
                        onClick = onSubmitAddress,
                        enabled = checkoutState.value.isStepValidated,
                        buttonPadding = 48.dp
                    )
                    // Uses the same unsaved-changes guard as the close icon, so both exits lead to
                    // the dialog when hasChanges is true and close directly otherwise.
                    kvButton(
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(id = R.string.button_back),
                        textStyle = TextStyle(
                            color = ColorPalette.secondaryTextColor(),
                            fontSize = 21.sp,
                            fontWeight = Normal,
                            lineHeight = 24.sp,
                            textAlign = TextAlign.Center,
                            fontFamily = IconSets.primaryIcons
                        ),
                        bgColor = Transparent,
                        onClick = remember(checkoutState, onClose) {{
                            // Evaluated at click time, so a change made just before tapping back
                            // still triggers the dialog.
                            if (checkoutState.value.hasChanges) {
                                showError = true
                            } else onClose()
                        }},
                    )
                }
                // Drawn after the Column inside the same Box, so the half-transparent loading
                // layer stacks above the form and buttons while isLoading is true.
                if (checkoutState.value.isLoading) {
                    KVLoading(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(surfaceColor.copy(alpha = .5f), RoundedCornerShape(16.dp))
                    )
                }
            }
        }
    )
    // Placed outside the Scaffold so the dialog overlays the whole screen whenever showError is
    // set by either exit path.
    if (showError) {
        GenericDoubleButtonDialog(
            modifier = Modifier,
            title = stringResource(id = R.string.register2_dialog_data_loss),
            text = stringResource(id = R.string.register2_dialog_data_loss_message),
            confirmText = stringResource(id = R.string.register2_dialog_data_loss_confirm),
            dismissText = stringResource(id = R.string.dialog_cancellation),
            textColor = ColorPalette.dialogTextColor(),
            titleColor = ColorPalette.dialogTextColor(),
            confirmTextColor = ColorPalette.dialogConfirmColor(),
            dismissTextColor = ColorPalette.dialogDismissColor(),
            containerColor = ColorPalette.dialogBackgroundColor(),
            onDismiss = remember(onClose) {{
                // Dismissing hides the dialog and then closes the screen, so unsaved changes are
                // dropped rather than kept for further editing.
                showError = false
                onClose()
            }},
            onConfirm = remember(onSubmitAddress) {{
                // Confirming submits through the same callback as the main button, then hides the
                // dialog; the screen itself is not closed here.
                onSubmitAddress()
                showError = false
            }},
        )
    }
}
