/*
 * Renders one registration form step from a FormStepUseCase's state inside a scaffold, and writes
 * each edited value back into the use case. The continue button is enabled only while the state
 * marks the step as validated. Even then, it moves on only when remote validation reports success
 * through its callback. All form data lives in the use case; this screen keeps none of its own.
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
import app.form2.FormStep
import app.form2.FormStepUseCase
import app.ui.common.KVToolbar
import app.ui.common.ToolbarItem
import app.ui.common.kvButton

/**
 * Loyalty step of the registration form (the card choice): the step's fields, then a button that
 * asks the server to validate the step before [onContinue].
 */
@Composable
fun SignupLoyaltyScreen(
    formStepUseCase: FormStepUseCase,
    onContinue: () -> Unit,
    onBackClick: () -> Unit,
    onClose: () -> Unit,
) {
    val state by formStepUseCase.state.collectAsStateWithLifecycle()
    // The toolbar's only action is the close icon, which calls onClose; onActionClick is wired to
    // onBackClick.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            KVToolbar(
                actions = listOf(ToolbarItem(icon = painterResource(2131165597), action = onClose)),
                onActionClick = onBackClick,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // Missing errors become an empty collection and missing data an empty map, so FormStep
            // never receives null for them.
            FormStep(
                formFields = state.currentStepFields,
                formErrors = state.errors.orEmpty(),
                stepTitle = state.currentStep?.title,
                values = state.updatedData ?: hashMapOf(),
                onUpdateValue = { field, value -> formStepUseCase.setFieldValue(field, value) },
            )
            // Continues only on a true result. On false, nothing happens here and the step stays
            // on screen.
            kvButton(
                text = stringResource(2131953238),
                enabled = state.isStepValidated,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp, bottom = 16.dp),
                onClick = {
                    formStepUseCase.validateStepRemotely { if (it) onContinue() }
                },
            )
        }
    }
}
