/*
 * Renders the club join flow as a modal bottom sheet whose content is chosen by state.step: a
 * birth date step, a child info or pregnancy form driven by formStepUseCase, and two confirmation
 * screens after activation. Nothing is drawn unless the sheet is visible and both state and
 * formStepUseCase are non-null. Field screens ask for help by setting local remembered state
 * (showSheet plus either a Tooltip or an info key), which opens a second sheet over the main one.
 * Closing that second sheet resets showSheet. Submit, error and dismiss callbacks go straight to
 * the caller, which advances or closes the flow.
 */
package tortenia.join

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tortenia.TorteNiaInfoSheet
import app.tortenia.TorteNiaJoinState
import app.tortenia.JoinStep
import app.form2.FormStepUseCase
import app.ui.common.KVErrorAlert as ErrorAlert
import app.ui.common.KVTooltip
import app.ui.common.Tooltip
import app.ui.common.ModalBottomSheet as modalBottomSheet
import tortenia.join.TorteNiaJoinBirthDateScreen as BirthDateScreen
import tortenia.join.TorteNiaJoinChildInfoScreen as ChildInfoScreen
import tortenia.join.TorteNiaJoinPregnancyScreen as PregnancyScreen
import nl.brisavio.customer.R
import nl.brisavio.customer.utils.StateViewModel

@Composable
fun TorteNiaJoinSheet(
    isVisible: Boolean,
    title: String = stringResource(id = R.string.page_title_baby_club),
    subtitle: String = stringResource(id = R.string.content_create_my_baby_card),
    formStepUseCase: FormStepUseCase? = null,
    giftEnabled: Boolean = true,
    state: TorteNiaJoinState? = null,
    onBirthDateChanged: (String) -> Unit = { },
    onSelectBirthDate: () -> Unit,
    onSubmitted: () -> Unit,
    onError: () -> Unit,
    onDismiss: () -> Unit,
    onNavigateToMyKVPage: () -> Unit,
) {
    // All three conditions gate the whole body, so the remembered tooltip, showSheet and
    // infoMessage values exist only while the sheet is shown. When any condition fails they leave
    // composition and start fresh the next time.
    if (isVisible && state != null && formStepUseCase != null) {
        val tooltip = remember { mutableStateOf<Tooltip?>(null) }
        val showSheet = remember { mutableStateOf(false) }
        // Holds the field key passed to TorteNiaInfoSheet. The birth date step sets it to
        // "birthDate", and dismissing the info sheet clears it back to empty.
        val infoMessage = remember { mutableStateOf("") }

        // An API error shows an alert alongside the sheet rather than replacing it. Its back
        // action calls onError, and the alert stays as long as state.apiError is non-null.
        state.apiError?.let { error ->
            ErrorAlert(
                title = error.message,
                onBack = { onError() })
        }

        // enabled inverts state.isLoading and is inverted again for the birth date screen, so that
        // screen's isLoading equals state.isLoading.
        val isEnrollmentLoading = state.isLoading

        // Calculate enabled outside modalBottomSheet
        val enabled = !isEnrollmentLoading

        modalBottomSheet(
            modifier = Modifier.fillMaxWidth(),
            headerPainter = painterResource(id = 2131165435),
            onDismissRequest = {
                when (state.step) {
                    // After activation, dismissing the sheet calls onNavigateToMyKVPage when
                    // giftEnabled is true and onDismiss otherwise. For example, swiping away
                    // ACTIVATED_NO_GIFT with giftEnabled false calls onDismiss. The choice depends
                    // only on giftEnabled, not on which activated step is shown.
                    JoinStep.ACTIVATED_GIFT, JoinStep.ACTIVATED_NO_GIFT -> {
                        if (giftEnabled)
                            onNavigateToMyKVPage()
                        else
                            onDismiss()
                    }
                    // Otherwise, dismiss the sheet
                    else -> onDismiss()
                }
            },
            content = { modifier, _ ->
                when (state.step) {
                    JoinStep.BIRTH_DATE -> {
                        // Full height is applied only when StateViewModel.defaultFillWidth()
                        // returns true; the same rule is repeated for the child info step.
                        val newModifier =
                            if (StateViewModel.defaultFillWidth()) {
                                modifier.fillMaxHeight()
                            } else {
                                modifier
                            }
                        // The loading flag disables the step while a request runs; dateError
                        // marks the date field.
                        BirthDateScreen(
                            modifier = newModifier,
                            title = title,
                            subtitle = subtitle,
                            isLoading = !enabled, dateError = state.dateError, // Map from state
                            isValidForm = state.isValidBirthDate, // Map from state
                            onBirthDateChanged = onBirthDateChanged, // Direct pass-through
                            onSelectBirthDate = onSelectBirthDate,
                            onTooltip = {showSheet.value = true; infoMessage.value = "birthDate"}
                        )
                    }

                    // Both baby steps render the same screen with the same title, and the gift
                    // distinction is not passed into ChildInfoScreen here.
                    JoinStep.BABY_NO_GIFT,
                    JoinStep.BABY_WITH_GIFT,
                    -> {
                        val newModifier =
                            if (StateViewModel.defaultFillWidth()) {
                                modifier.fillMaxHeight()
                            } else {
                                modifier
                            }
                        // onInfo stores the Tooltip in the same callback that sets showSheet, so
                        // the tooltip branch below sees a non-null value when the second sheet
                        // opens.
                        ChildInfoScreen(
                            modifier = newModifier,
                            title = stringResource(id = R.string.content_enter_baby_gender),
                            formStepUseCase = formStepUseCase,
                            onInfo = {
                                tooltip.value = it
                                showSheet.value = true
                            },
                            onSubmitted = onSubmitted,
                        )
                    }

                    // The pregnancy step uses the sheet's modifier unchanged, without the
                    // full-height rule, and is the only form step that also receives onError.
                    JoinStep.BABY_PREGNANCY -> {
                        PregnancyScreen(
                            modifier = modifier,
                            formStepUseCase = formStepUseCase,
                            onSubmitted = onSubmitted,
                            onError = onError
                        )
                    }

                    // Both activated steps use TorteNiaJoinActiveScreen and differ only in image,
                    // title and text. Both pass onNavigateToMyKVPage regardless of giftEnabled,
                    // unlike the dismiss handler above.
                    JoinStep.ACTIVATED_GIFT -> {
                        TorteNiaJoinActiveScreen(
                            modifier = modifier,
                            image = painterResource(id = R.drawable.ic_baby_gift),
                            title = stringResource(id = R.string.placing_the_baby_gift),
                            content = stringResource(id = R.string.description_baby_gift_ordering),
                            onNavigateToMyKVPage = onNavigateToMyKVPage,
                        )
                    }

                    JoinStep.ACTIVATED_NO_GIFT -> {
                        TorteNiaJoinActiveScreen(
                            modifier = modifier,
                            image = painterResource(id = R.drawable.ic_baby_gift_knowelse),
                            title = stringResource(id = R.string.activated_baby_card),
                            content = stringResource(id = R.string.description_error_baby_gift),
                            onNavigateToMyKVPage = onNavigateToMyKVPage
                        )
                    }

                    else -> {
                    }
                }
            }
        )

        // Conditionally render the appropriate sheet based on the state
        if (showSheet.value) {
            // When a tooltip has been set it takes precedence over the info key, so the birth-date
            // tooltip only reaches TorteNiaInfoSheet while tooltip is still null; a tooltip set by
            // ChildInfoScreen is never cleared here, so later info requests also show it.
            if (tooltip.value != null) {
                // The tooltip sheet skips the half-open position and rejects any move to
                // PartiallyExpanded, so it is either fully expanded or hidden.
                val modalBottomSheetState = rememberModalBottomSheetState(
                    skipPartiallyExpanded = true,
                    confirmValueChange = {
                        it != SheetValue.PartiallyExpanded
                    }
                )
                // onDismissRequest only clears showSheet and leaves the tooltip value set.
                // KVTooltip's onClose calls hideSheet only when the sheet supplies a non-null one.
                modalBottomSheet(
                    sheetState = modalBottomSheetState,
                    onDismissRequest = {
                        showSheet.value = false
                    }
                ) { modifier, hideSheet ->
                    KVTooltip(
                        tooltip = tooltip.value!!,
                        modifier = modifier.padding(bottom = 16.dp),
                        onClose = {
                            hideSheet?.invoke()
                        }
                    )
                }
            } else {
                // Dismissing the info sheet clears both showSheet and the info key, so a later
                // request starts from an empty key.
                TorteNiaInfoSheet(
                    fieldName = infoMessage.value,
                    onDismiss = {
                        showSheet.value = false
                        infoMessage.value = ""
                    }
                )
            }
        }
    }
}
