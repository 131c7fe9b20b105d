/*
 * Renders one registration form step from a FormStepUseCase and sends every user action back to it
 * or to the caller. The use case's state flow becomes a State whose fields, errors and edited
 * values feed FormFieldsRenderer. Field edits go straight back through setFieldValue, so the
 * renderer keeps no form data of its own. The continue button is enabled by the step's validation
 * flag and moves on only after the remote check reports success.
 */
package registration.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.collectAsStateWithLifecycle
import app.form2.FormFieldsRenderer
import app.form2.FormStepUseCase
import app.ui.common.KVToolbar
import app.ui.common.ToolbarItem
import app.ui.common.TooltipModel
import app.ui.common.kvButton

/**
 * Personal-data step of the registration form (name, address, consents). Leaving the postal code
 * or street field asks for the suggested address ([onSuggestAddress]); link taps in the consent
 * texts go to [onTextAction]. The button asks the server to validate the step before [onAction].
 * [currentStep] and [progress] are passed by the registration screen but change nothing here.
 */
@Composable
fun SignupPersonalDataScreen(
    formStepUseCase: FormStepUseCase,
    currentStep: Int,
    progress: Boolean,
    onAction: () -> Unit,
    onCloseAction: () -> Unit,
    onError: (TooltipModel) -> Unit,
    onTextAction: (String) -> Unit,
    onToolbarAction: () -> Unit,
    onSuggestAddress: (FormStepUseCase) -> Unit,
) {
    val state by formStepUseCase.state.collectAsStateWithLifecycle()
    // The content's paddingValues are applied before the 16 dp padding and the scroll, so the form
    // starts below the toolbar; the toolbar's icon and close callback do not depend on form state.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            KVToolbar(
                actions = listOf(ToolbarItem(icon = painterResource(2131165597), action = onToolbarAction)),
                onActionClick = onCloseAction,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // Null errors and updatedData become empty maps, so the renderer always gets non-null
            // input; focusing a field named postalCode or line2 calls onSuggestAddress with the
            // whole use case, again on every such focus.
            FormFieldsRenderer(
                fields = state.currentStepFields,
                headline = state.currentStep?.title,
                errors = state.errors.orEmpty(),
                updatedData = state.updatedData ?: hashMapOf(),
                onTooltipClick = onError,
                onFieldChange = { field, value -> formStepUseCase.setFieldValue(field, value) },
                onStringChange = onTextAction,
                onFieldFocus = { field ->
                    if (field.name == "postalCode" || field.name == "line2") onSuggestAddress(formStepUseCase)
                },
            )
            // validateStepRemotely reports a Boolean; on false nothing happens here and the user
            // stays on the step.
            kvButton(
                text = stringResource(2131953238),
                enabled = state.isStepValidated,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp, bottom = 16.dp),
                onClick = {
                    formStepUseCase.validateStepRemotely { if (it) onAction() }
                },
            )
        }
    }
}
