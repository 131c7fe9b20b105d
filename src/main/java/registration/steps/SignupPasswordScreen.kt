/*
 * Renders one step of a signup form as a full-screen scaffold with a toolbar, the step's fields
 * and a continue button, all driven by a FormStepUseCase. The use case's state feeds the form
 * fields, errors and button enablement, and each field edit is sent back through setFieldValue. A
 * screen view is logged once on entry, with the page type chosen by isCheckoutGuest. Continuing
 * requires the step to be validated in state and then a successful remote validation before
 * onContinue fires.
 */
package registration.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FirebaseTracker
import app.ext.collectAsStateWithLifecycle
import app.form2.FormStep
import app.form2.FormStepUseCase
import analytics.pages.PageType2
import app.ui.common.KVToolbar
import app.ui.common.ToolbarItem
import app.ui.common.TooltipModel
import app.ui.common.kvButton
import ui.theme.ColorPalette
import ui.theme.IconSets.primaryIcons as appFontFamily

/**
 * All callbacks default to no-ops, so callers only pass the ones they need.
 */
@Composable
fun SignupPasswordScreen(
    formStepUseCase: FormStepUseCase?,
    isCheckoutGuest: Boolean = false,
    onContinue: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onToolbarItemClick: () -> Unit = {},
    onTooltipClick: (TooltipModel) -> Unit = {}
) {
    // A null use case composes nothing at all, not even the scaffold, and this return happens
    // before any state is collected.
    if (formStepUseCase == null) return

    // Every field, error and the button's enabled flag below read from this one state value, so
    // each new emission recomposes the whole screen.
    val state by formStepUseCase.state.collectAsStateWithLifecycle()

    // Keyed on Unit, this runs only once when the screen enters composition, so a later change to
    // isCheckoutGuest does not log a second view.
    LaunchedEffect(Unit) {
        if (!isCheckoutGuest) {
            FirebaseTracker.logScreenView(PageType2.CreatePasswordPage())
        } else {
            FirebaseTracker.logScreenView(PageType2.CheckoutGuestRegistrationPage())
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            KVToolbar(
                actions = listOf(
                    ToolbarItem(
                        icon = painterResource(2131165597),
                        action = onToolbarItemClick,
                    ),
                ),
                onActionClick = onBackClick,
            )
        },
        content = { paddingValues ->
            val mainMargin = 16
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(mainMargin.dp),
                verticalArrangement = Arrangement.spacedBy(mainMargin.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Null errors or null updatedData fall back to empty collections, so FormStep
                // never receives null for them.
                FormStep(
                    formFields = state.currentStepFields,
                    stepTitle = state.currentStep?.title,
                    formErrors = state.errors ?: listOf(),
                    values = state.updatedData ?: hashMapOf(),
                    onTooltipClick = onTooltipClick,
                    onUpdateValue = { field, value ->
                        formStepUseCase.setFieldValue(field, value)
                    }
                )

                // The button stays disabled until state.isStepValidated is true, so remote
                // validation can only be requested for a step that state already marks as
                // validated.
                kvButton(
                    text = stringResource(2131953238),
                    style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = appFontFamily,
                        lineHeight = 24.sp,
                    ),
                    enabled = state.isStepValidated,
                    icon = painterResource(2131165582),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 32.dp,
                            bottom = mainMargin.dp,
                        ),
                    onClick = {
                        formStepUseCase.validateStepRemotely() {
                            // onContinue runs only when remote validation reports true, and on
                            // false the screen simply stays where it is.
                            if (it) {
                                onContinue()
                            }
                        }
                    }
                )
            }
        }
    )
}
