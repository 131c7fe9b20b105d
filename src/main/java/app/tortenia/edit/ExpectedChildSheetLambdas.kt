/*
 * Renders the body of a stepped form sheet for a given step index, backed by a FormStepUseCase.
 * Steps 0 and 1 build the same layout: a tooltip-enabled block of form fields followed by a
 * full-width primary button that advances the flow. The fields, errors, entered data and button
 * state all come from the use case's state, and field edits are written back through
 * setFieldValue. Any other index renders nothing.
 */
package app.tortenia.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.collectAsStateWithLifecycle
import app.form2.FormStepUseCase
import app.ui.common.KVTooltipScreen
import app.ui.common.KVButtonPrimary as KvButtonPrimary

object ExpectedChildSheetLambdas {
    /**
     * The lambda parameters are, in order, the step index, the use case that owns the form state,
     * the next-step callback and the back-step callback.
     */
    val content: @Composable (Int, FormStepUseCase, () -> Unit, () -> Unit) -> Unit =
        { stepIndex, formStepUseCase, onNextStep, onBackStep ->
            when (stepIndex) {
                0 -> {
                    // Every later read of state.value in this branch comes from this one collected
                    // state, so the fields, errors and button enablement reflect the same
                    // emission.
                    val state = formStepUseCase.state.collectAsStateWithLifecycle()
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The callback that KVTooltipScreen hands in is passed as context to
                        // renderFormFields. Null errors become an empty list and null updatedData
                        // becomes an empty map, so the renderer never receives null.
                        KVTooltipScreen { onTooltip ->
                            app.form2.renderFormFields(
                                state.value.currentStepFields,
                                Modifier.padding(horizontal = 16.dp),
                                state.value.currentStep?.title,
                                formValidations = state.value.errors ?: listOf(),
                                updatedData = state.value.updatedData ?: HashMap(),
                                context = onTooltip,
                                onValueChange = { field, value ->
                                    formStepUseCase.setFieldValue(field, value)
                                },
                            )
                        }
                        // The button stays disabled until the use case marks the step validated.
                        // Clicking it only calls onNextStep, and the caller decides which index
                        // comes next.
                        KvButtonPrimary(
                            title = stringResource(2131951696),
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            enabled = state.value.isStepValidated,
                            onClick = onNextStep
                        )
                    }
                }

                // The fields shown here come from the use case's currentStepFields, not from
                // stepIndex. This branch therefore matches step 0 unless the use case has moved to
                // another step.
                1 -> {
                    val state = formStepUseCase.state.collectAsStateWithLifecycle()
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        KVTooltipScreen { onTooltip ->
                            app.form2.renderFormFields(
                                state.value.currentStepFields,
                                Modifier.padding(horizontal = 16.dp),
                                state.value.currentStep?.title,
                                formValidations = state.value.errors ?: listOf(),
                                updatedData = state.value.updatedData ?: HashMap(),
                                context = onTooltip,
                                onValueChange = { field, value ->
                                    formStepUseCase.setFieldValue(field, value)
                                },
                            )
                        }
                        KvButtonPrimary(
                            title = stringResource(2131951696),
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            enabled = state.value.isStepValidated,
                            onClick = onNextStep
                        )
                    }
                }

                else -> {}
            }
        }
}
