/*
 * Runs a multi-step signup flow by passing the form use case to FormRenderer and choosing a screen
 * for each step index. It also provides a full-screen view for loading or errors.
 * RegistrationScreen keeps three remembered values: the tooltip to show, a flag that gates the
 * tooltip sheet, and whether the helpdesk sheet is visible. Step screens set these through
 * callbacks, and the sheets drawn after the step clear them on dismiss. The renderer's onNextStep
 * and onBackStep drive navigation, while the caller's callbacks are passed through for next, back,
 * submit, close, text and address suggestion.
 */
package ui.registration

import analytics.pages.PageType2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FirebaseTracker
import app.form2.FormRenderer
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import app.ui.changepassword.HelpdeskBottomSheet
import app.ui.common.KVLoading
import app.ui.common.KVTooltip
import app.ui.common.Tooltip
import app.ui.common.ModalBottomSheet as modalBottomSheet
import registration.steps.AutoDetectEmailScreen
import registration.steps.SignupLoyaltyScreen
import registration.steps.SignupPasswordScreen
import registration.steps.SignupPersonalDataScreen
import ui.theme.ColorPalette
import ui.theme.IconSets
import nl.brisavio.customer.app.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RegistrationScreen(
    stepIndex: Int,
    modifier: Modifier = Modifier,
    uiState: FormUseCase? = null,
    isLastStep: Boolean = false,
    onBackAction: () -> Unit = {},
    onNextAction: () -> Unit = {},
    onSubmitAction: () -> Unit = {},
    onCloseAction: () -> Unit = {},
    onTextAction: (String) -> Unit = {},
    onSuggestAddress: (FormStepUseCase) -> Unit,
) {
    // With a null uiState the function returns before any state is remembered or anything is
    // drawn.
    uiState ?: return
    // The tooltip sheet shows only when kvTooltip is non-null and useIos is true. Both are reset
    // together when the sheet is dismissed.
    var kvTooltip: Tooltip? by remember { mutableStateOf(null) }
    var useIos: Boolean by remember { mutableStateOf(false) }
    var showHelpdeskSheet: Boolean by remember { mutableStateOf(false) }
    // The trailing lambda is called with the renderer's step index, that step's use case, and
    // callbacks to move forward or back inside the renderer.
    FormRenderer(
        uiState,
        modifier.fillMaxSize(),
        onBackAction,
        onSubmitAction,
        { step, formStepUseCase, onNextStep, onBackStep ->

        // The renderer's step index selects the screen for the current form step.
        when (step) {
            0 -> {

                // isLastStep is passed as isCheckout. The caller's onNextAction is passed
                // alongside the renderer's onNextStep, and the lambda after the tooltip callback
                // opens the helpdesk sheet.
                AutoDetectEmailScreen(
                    useCase = formStepUseCase,
                    isCheckout = isLastStep,
                    onContinue = onNextStep,
                    onNextAction,
                    { tooltip ->
                        kvTooltip = tooltip
                        // Setting the flag together with the tooltip is what lets the sheet below
                        // render. A tooltip stored without the flag would stay hidden.
                        useIos = true
                    },
                    { showHelpdeskSheet = true },
                    onCloseAction,
                    onBackStep
                )
            }

            1 -> {
                SignupPasswordScreen(
                    formStepUseCase = formStepUseCase,
                    onContinue = onNextStep,
                    onBackClick = onBackStep,
                    onToolbarItemClick = onCloseAction,
                ) { tooltip ->
                    kvTooltip = tooltip
                    useIos = true
                }
            }

            2 -> {
                SignupLoyaltyScreen(
                    formStepUseCase,
                    onNextStep,
                    onBackStep,
                    onCloseAction
                )
            }

            // currentStep receives the caller's stepIndex rather than the renderer's step value.
            3 -> {
                // This step's own close action clears the step's entered values and then steps
                // back. The caller's onCloseAction is passed again as a separate positional
                // argument.
                SignupPersonalDataScreen(
                    formStepUseCase = formStepUseCase,
                    currentStep = stepIndex,
                    progress = isLastStep,
                    onAction = onNextStep,
                    onCloseAction = { formStepUseCase.clearValues(); onBackStep() },
                    onError = { tooltip ->
                        kvTooltip = tooltip
                        useIos = true
                    },
                    onTextAction,
                    onCloseAction,
                    onSuggestAddress,
                )
            }
        }

        // The sheet is composed after the step screen, so it draws over it. If hideSheet is null,
        // the tooltip's close button does nothing, and only dismissal clears the state.
        kvTooltip?.let {
            if (useIos) {
                modalBottomSheet(
                    containerColor = ColorPalette.sheetBackground(),
                    onDismissRequest = {
                        kvTooltip = null
                        useIos = false
                    }
                ) { sheetModifier, hideSheet ->
                    KVTooltip(
                        tooltip = it,
                        modifier = sheetModifier,
                        onClose = { hideSheet?.invoke() }
                    )
                }
            }
        }

        // The helpdesk sheet is always composed and is toggled through visible. Only step 0's
        // callback sets it to true.
        HelpdeskBottomSheet(
            visible = showHelpdeskSheet,
            onDismiss = {
                showHelpdeskSheet = false
            }
        )

    })
}

@Composable
fun RegistrationLoading(text: String? = null) {
    // Shows either an error message or a spinner with a loading message, centred on a white
    // full-screen column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorPalette.white()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        text?.let {
            // Keyed on Unit, this logs the account-creation error page view once when the text
            // branch enters composition, not on every recomposition.
            LaunchedEffect(Unit) {
                    FirebaseTracker.logScreenView(PageType2.AccountCreationErrorPage())
            }

            Text(
                text = text,
                modifier = Modifier.width(280.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = IconSets.defaultIcons,
                    fontWeight = FontWeight.Bold,
                    color = ColorPalette.black(),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )

        } ?: run {
            // When text is null, a 64 dp spinner appears above the localized loading message,
            // which is larger and uses the primary colour.
            KVLoading(Modifier.size(64.dp))
            Text(
                text = stringResource(R.string.registration_loading),
                modifier = Modifier.width(280.dp),
                style = TextStyle(
                    fontSize = 24.sp,
                    fontFamily = IconSets.defaultIcons,
                    fontWeight = FontWeight.Bold,
                    color = ColorPalette.primary(),
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp
                )
            )
        }
    }
}
