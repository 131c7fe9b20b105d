/*
 * Shows a bottom sheet for one child that first offers delete and edit options, then switches to a
 * step form for editing once edit is chosen. The form's values, errors and fields come from
 * formStepUseCase's state, and field edits are sent back to it. Sheet visibility follows that
 * state's loading flag. The sheet closes itself once torteNiaState reports a successful update.
 */
package app.tortenia.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ext.collectAsStateWithLifecycle
import app.tortenia.TorteNiaState
import app.form2.FormStepUseCase
import app.form2.FormStep as FormRenderer
import app.ui.common.KVTooltipScreen
import app.ui.common.KVButtonPrimary as KvButtonPrimary
import app.ui.common.ModalBottomSheet
import com.gartetra.asw.consumer2.network.model.user.Child
import java.util.HashMap

@Composable
fun TorteNiaEditChildSheet(
    torteNiaState: TorteNiaState,
    formStepUseCase: FormStepUseCase,
    child: Child,
    onRemove: (Child) -> Unit,
    onEdit: (Child) -> Unit,
    onUpdate: (Child) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered local flag that picks options versus form; only onEdit sets it, to true.
    var editing by remember { mutableStateOf(false) }
    // Lifecycle-aware collection of the form state, which drives sheet visibility and every form
    // input.
    val formState by formStepUseCase.state.collectAsStateWithLifecycle()
    // Close the sheet once the child has been updated
    SideEffect {
        // SideEffect runs after each recomposition, so this fires whenever the flag is true; null
        // and false both skip.
        if (torteNiaState.isUpdateSuccessful == true) {
            onDismiss.invoke()
        }
    }
    // Hidden while the form step is loading; the inner onDismiss lambda parameter shadows the
    // outer one and is nullable.
    ModalBottomSheet(
        isVisible = !formState.isLoading,
        onDismiss = onDismiss,
        sheetContent = { modifier, onDismiss ->
            if (!editing) {
                // isChildMode is true for any slotCount other than 1, including 0.
                TorteNiaEditorOptions(
                    modifier = modifier
                        .padding(bottom = 32.dp),
                    isEnabled = torteNiaState.isEnabled,
                    isChildMode = torteNiaState.slotCount != 1,
                    onDelete = {
                        onRemove.invoke(child)
                        onDismiss?.invoke()
                    },
                    onEdit = {
                        onEdit.invoke(child)
                        editing = true
                    }
                )
            } else {
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Null values or errors fall back to an empty map or list, so the form always
                    // renders.
                    KVTooltipScreen { tooltip ->
                        FormRenderer(
                            modifier = Modifier
                                .padding(horizontal = 16.dp),
                            values = formState.updatedData ?: HashMap(),
                            formErrors = formState.errors ?: listOf(),
                            formFields = formState.currentStepFields,
                            stepTitle = formState.currentStep?.title,
                            onTooltipClick = tooltip,
                            onUpdateValue = formStepUseCase::setFieldValue
                        )
                    }
                    // Sends the sheet's original child; the edited field values stay in
                    // formStepUseCase.
                    KvButtonPrimary(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        label = stringResource(id = R.string.update),
                        isLoading = torteNiaState.isLoading,
                        onClick = {
                            onUpdate.invoke(child)
                        }
                    )
                }
            }
        },
    )
}
