/*
 * Shows a bottom sheet for one pregnancy entry that leads from an options menu into an edit flow.
 * It opens on the editor options: edit notifies the caller and moves on to a form, while delete
 * removes the pregnancy and hides the sheet. When the pregnancy is flagged for a birth check, the
 * user first says whether the child was born, and that answer picks the born-child form or the
 * expected-child step form. Otherwise the expected-child step form appears directly. Field edits
 * go straight into expectedChildFormStepUseCase, while submitting and dismissing are left to the
 * caller's callbacks.
 */
package app.tortenia.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tortenia.TorteNiaState
import app.ui.common.KVTooltipScreen
import app.ui.common.KVButtonPrimary as KvButtonPrimary
import app.ui.common.ModalBottomSheet
import app.form2.FormRenderer as BornChildForm
import app.form2.FormStep as FormRenderer
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import androidx.compose.material3.Text
import androidx.compose.foundation.clickable
import app.ext.collectAsStateWithLifecycle
import ui.theme.IconSets
import ui.theme.ColorPalette
import app.ids2.R

/**
 * Holds only local UI state (whether the options menu is showing, plus the birth answer) and reads
 * everything else from the passed state, use cases and callbacks, so the caller must reset those
 * between sheets.
 */
@Composable
fun TorteNiaEditExpectedChildSheet(
    pregnancy: TorteNiaState.Pregnancy,
    torteNiaState: TorteNiaState,
    expectedChildFormStepUseCase: FormStepUseCase,
    bornChildFormUseCase: FormUseCase,
    onRemovePregnancy: () -> Unit,
    onEditExpectedChild: (TorteNiaState.Pregnancy) -> Unit,
    onUpdateExpectedChild: () -> Unit,
    onUpdateBornChild: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts true so the options menu comes first, and is only ever set to false, by the edit
    // action, so the sheet never returns to the menu once editing begins.
    var showEditor by remember { mutableStateOf<Boolean>(true) }
    // Collected with the lifecycle, so the form recomposes on every state emission while the host
    // is at least started.
    val expectedChildForm by expectedChildFormStepUseCase.state.collectAsStateWithLifecycle()
    val bornChildForm by expectedChildFormStepUseCase.state.collectAsStateWithLifecycle()

    // SideEffect runs after every successful composition, so onDismiss is requested on each
    // recomposition for as long as isUpdateSuccessful stays true, not just once.
    SideEffect {
        if (torteNiaState.isUpdateSuccessful == true) {
            onDismiss()
        }
    }

    // The sheet stays hidden while either collected form state reports loading, and reappears when
    // both are idle.
    val isLoading = expectedChildForm.isLoading || bornChildForm.isLoading

    // hideSheet may be null, which is why the delete path calls it with a safe call.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        isVisible = isLoading.not(),
    ) { modifier, hideSheet ->
        when {
            // Checked first, so the menu wins over the birth check and the plain form until edit
            // is chosen.
            showEditor -> {
                // isChildMode is true for any slot count other than one, including zero, so for
                // example slotCount 2 gives true and slotCount 1 gives false.
                TorteNiaEditorOptions(
                    modifier = modifier.padding(bottom = 32.dp),
                    isEnabled = torteNiaState.isEnabled,
                    isChildMode = torteNiaState.slotCount != 1,
                    onDelete = {
                        onRemovePregnancy()
                        hideSheet?.invoke()
                    },
                    onEdit = {
                        onEditExpectedChild(pregnancy)
                        showEditor = false
                    },
                )
            }
            // Only reached after leaving the menu; a pregnancy without this flag falls through to
            // the plain expected-child form below.
            pregnancy.shouldCheckBirth -> {
                // Asks first whether the child has been born, then shows the matching form
                var isBornChild by remember { mutableStateOf<Boolean?>(null) }
                // The answer is remembered inside this branch, so null shows the question and each
                // tap switches the sheet to the matching form for the rest of its life.
                when (isBornChild) {
                    // Same expected-child step form as the else branch, reached by answering that
                    // the child is not born yet.
                    false -> {
                        Column(
                            modifier = modifier.padding(bottom = 32.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            // Missing errors and values become an empty list and map, so the form
                            // renders blank instead of failing on null.
                            KVTooltipScreen { onTooltip ->
                                FormRenderer(
                                    formFields = expectedChildForm.currentStepFields,
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    stepTitle = expectedChildForm.currentStep?.title,
                                    formErrors = expectedChildForm.errors ?: emptyList(),
                                    values = expectedChildForm.updatedData ?: HashMap(),
                                    onTooltipClick = onTooltip,
                                    onUpdateValue = { key, value ->
                                        expectedChildFormStepUseCase.setFieldValue(key, value)
                                    },
                                )
                            }
                            // The send button stays disabled until the current step is validated,
                            // and it reports the tap to the caller without passing any data.
                            KvButtonPrimary(
                                text = stringResource(R.string.sendLabel),
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                enabled = expectedChildForm.isStepValidated,
                                onClick = onUpdateExpectedChild,
                            )
                        }
                    }
                    // Delegates to the born-child form, which drives its own steps from
                    // bornChildFormUseCase and calls onUpdateBornChild when it finishes.
                    true -> {
                        Column(
                            modifier = modifier.padding(bottom = 32.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            // The tooltip callback is dropped here, so the born-child form gets no
                            // tooltip handler from this wrapper.
                            KVTooltipScreen { _ ->
                                BornChildForm(
                                    formUseCase = bornChildFormUseCase,
                                    onDone = onUpdateBornChild,
                                    StepContent = ExpectedChildSheetLambdas.content,
                                )
                            }
                        }
                    }
                    // Extra 16 dp padding here because these plain texts, unlike the forms, bring
                    // no padding of their own.
                    null -> {
                        Column(
                            modifier = modifier.padding(16.dp).padding(bottom = 32.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            // Heading text for the question; it is not clickable.
                            Text(
                                text = stringResource(R.string.bbp),
                                style = TextStyle(
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight(700),
                                    fontFamily = IconSets.getDefaultIcons(),
                                    lineHeight = 30.sp,
                                ),
                            )
                            // Tapping this line stores true and switches to the born-child form.
                            Text(
                                text = stringResource(R.string.bbc),
                                modifier = Modifier.clickable { isBornChild = true },
                                style = TextStyle(
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(700),
                                    fontFamily = IconSets.getDefaultIcons(),
                                    lineHeight = 20.sp,
                                ),
                            )
                            // Tapping this line stores false and switches to the expected-child
                            // step form.
                            Text(
                                text = stringResource(R.string.bbnc),
                                modifier = Modifier.clickable { isBornChild = false },
                                style = TextStyle(
                                    color = ColorPalette.textPrimary(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(700),
                                    fontFamily = IconSets.getDefaultIcons(),
                                    lineHeight = 20.sp,
                                ),
                            )
                        }
                    }
                }

            }
            else -> {
                // Default path for pregnancies not flagged for a birth check: the same field
                // rendering and send button as the not-born case, fed from expectedChildForm.
                Column(
                    modifier = modifier.padding(bottom = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Each field change is written straight into the step use case, whose updated
                    // state comes back through expectedChildForm and re-renders the fields.
                    KVTooltipScreen { onTooltip ->
                        FormRenderer(
                            formFields = expectedChildForm.currentStepFields,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            stepTitle = expectedChildForm.currentStep?.title,
                            formErrors = expectedChildForm.errors ?: emptyList(),
                            values = expectedChildForm.updatedData ?: HashMap(),
                            onTooltipClick = onTooltip,
                            onUpdateValue = { key, value ->
                                expectedChildFormStepUseCase.setFieldValue(key, value)
                            },
                        )
                    }
                    // Enabled only while expectedChildForm.isStepValidated is true; submitting is
                    // left entirely to onUpdateExpectedChild.
                    KvButtonPrimary(
                        text = stringResource(R.string.sendLabel),
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                        enabled = expectedChildForm.isStepValidated,
                        onClick = onUpdateExpectedChild,
                    )
                }
            }
        }
    }
}
