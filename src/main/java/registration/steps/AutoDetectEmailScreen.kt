/*
 * Shows one registration form step bound to a FormStepUseCase, with a link to enter a different
 * email and a continue button. The screen collects the use case's state and passes its fields,
 * errors, title and values to FormStep. Each edit goes back through setFieldValue, so the state
 * stays the only source of displayed values. The continue button is enabled only while the state
 * reports the step as validated. Pressing it runs remote validation, whose boolean result either
 * moves on or clears the form and aborts.
 */
package registration.steps

import analytics.pages.PageType2 as PageType
import app.analytics.FirebaseTracker
import app.ui.popup.noRippleClickable as clickableWithoutRipple
import app.ext.collectAsStateWithLifecycle
import app.form2.FormStep
import app.form2.FormStepUseCase
import app.ui.common.KVToolbar as AppToolbar
import app.ui.common.ToolbarItem
import app.ui.common.TooltipModel
import app.ui.common.kvButton as appButton
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun AutoDetectEmailScreen(
    useCase: FormStepUseCase?,
    isCheckout: Boolean = false,
    onContinue: () -> Unit = {},
    onAbort: () -> Unit = {},
    onTooltipClick: (TooltipModel) -> Unit = {},
    onSecondaryClick: () -> Unit = { },
    onToolbarAction: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    // With no use case nothing is composed, not even the scaffold, and no screen view is logged.
    useCase ?: return

    // Reading state through this delegate makes the content recompose whenever the use case
    // publishes a new state.
    val uiState by useCase.state.collectAsStateWithLifecycle()

    // The tracked page depends on whether the screen is shown during checkout
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it logs once per entry into composition and ignores
        // later changes to isCheckout.
        if (!isCheckout) {
            FirebaseTracker.logScreenView(PageType.EmailAutodetectPage())
        } else {
            FirebaseTracker.logScreenView(PageType.CheckoutEnterEmailPage())
        }
    }

    // The toolbar's navigation click goes to onBackClick, and its single help action goes to
    // onToolbarAction.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            AppToolbar(
                onActionClick = onBackClick,
                actions = listOf(
                    ToolbarItem(
                    icon = painterResource(id = R.drawable.ic_help_outline),
                    action = onToolbarAction
                ))
            )
        },
        content = { paddingValues ->
            Column(modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
            ) {

                // Null errors become an empty map and null updatedData becomes an empty map, so
                // FormStep always gets non-null collections. Typed values appear only after the
                // use case updates its state.
                FormStep(
                    modifier = Modifier.padding(vertical = 16.dp),
                    formFields = uiState.currentStepFields,
                    formErrors = uiState.errors.orEmpty(),
                    stepTitle = uiState.currentStep?.title,
                    values = uiState.updatedData?: hashMapOf(),
                    onUpdateValue = {key, value -> useCase.setFieldValue(key, value)},
                    onTooltipClick = onTooltipClick,
                )

                // This link only forwards the tap to onSecondaryClick and leaves the form state
                // unchanged.
                Text(
                    modifier = Modifier.clickableWithoutRipple { onSecondaryClick() },
                    text = stringResource(R.string.enter_a_different_email),
                    style = TextStyle(
                        color = ColorPalette.linkColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = IconSets.getDefaultIcons(),
                        textDecoration = TextDecoration.None,
                        lineHeight = 20.sp
                    )
                )

                // Remote validation starts from the tap, not from field edits, and its callback
                // decides where navigation goes.
                appButton(
                    text = stringResource(R.string.registration_auto_detect_action),
                    textStyle = TextStyle(
                        color = ColorPalette.textColor(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.getDefaultIcons(),
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp, bottom = 16.dp),
                    isEnabled = uiState.isStepValidated,
                    icon = painterResource(R.drawable.arrow_forward),
                    onClick = {
                        useCase.validateStepRemotely {
                            if (it) {
                                onContinue()
                            } else {
                                // The form is cleared before onAbort runs, so the caller already
                                // sees an empty form when it reacts to the failure.
                                useCase.clearForm()
                                onAbort()
                            }
                        }
                    }
                )
            }
        }
    )
}
