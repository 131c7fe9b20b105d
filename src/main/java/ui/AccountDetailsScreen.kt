/*
 * Builds the account personal-details screen: a scrolling column with the personal-data form, the
 * TorteNia children section, the credentials section and account deletion, plus a toolbar save
 * action, result toasts, a discard dialog and several bottom sheets. Form data lives in the
 * FormStepUseCase instances. Their collected state drives the save button, the toasts and the
 * closing of the credential sheets. Remembered local flags decide which dialog or sheet is shown.
 * All saving, reloading and navigation is handed to caller callbacks; the screen itself only
 * toggles visibility and clears form values.
 */
package ui

import accountdeletion.AccountDeletionSection
import analytics.pages.PageType2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.personal.AccountCredentialsEditorSheet as AccountCredentialsEditor
import app.account.personal.AccountCredentialsSection
import app.account.personal.AccountPersonalInfoSection
import app.analytics.FirebaseTracker as PageTracker
import app.tortenia.edit.TorteNiaEditChildSheet
import app.tortenia.edit.TorteNiaEditExpectedChildSheet
import tortenia.join.TorteNiaJoinSheet
import app.ext.collectAsStateWithLifecycle
import app.compose.support.clickableAction as tappable
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import app.ui.tortenia.AccountTorteNiaSection
import app.ui.common.GenericDoubleButtonDialog
import app.ui.common.KVDivider
import app.ui.common.KVLoading
import app.ui.common.ModalBottomSheet as KVModalBottomSheet
import app.ui.common.KVScaffold
import app.ui.common.ConfirmationToast as KVToast
import app.ui.common.KVToolbar
import app.tortenia.TorteNiaJoinState
import app.tortenia.TorteNiaState
import app.tortenia.TorteNiaState.Pregnancy as PregnancyInfo
import com.gartetra.asw.consumer2.network.model.user.Child
import com.gartetra.asw.consumer2.utils.Credentials
import ui.theme.ColorPalette
import ui.theme.IconSets as ThemeFonts

/**
 * Opting in to the experimental Material 3 API is required for rememberModalBottomSheetState and
 * SheetValue, which the credential sheets use to configure their sheet state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountPersonalDetailsScreen(
    torteNiaState: TorteNiaState,
    accountFormStepUseCase: FormStepUseCase,
    editEmailFormStepUseCase: FormStepUseCase,
    editPasswordFormStepUseCase: FormStepUseCase,
    credentialsProvider: () -> Credentials?,
    onBack: () -> Unit,
    onUpdateEmail: () -> Unit,
    onUpdatePassword: () -> Unit,
    onUpdatePersonalData: () -> Unit,
    onReloadPersonalData: () -> Unit,
    onSuggestAddress: () -> Unit,
    onDeleteAccount: () -> Unit,
    torteNiaJoinState: TorteNiaJoinState,
    torteNiaJoinFormStepUseCase: FormStepUseCase,
    onTorteNiaBirthDateCheck: (String) -> Unit,
    onTorteNiaBirthDateSelect: () -> Unit,
    onTorteNiaReset: () -> Unit,
    onTorteNiaAdded: () -> Unit,
    onTorteNiaRemove: (Child) -> Unit,
    onTorteNiaEditChildDismiss: () -> Unit = {},
    onTorteNiaEditExpectedChildDismiss: () -> Unit = {},
    onNavigateToMyKVPage: () -> Unit,
    torteNiaEditChildFormStepUseCase: FormStepUseCase,
    torteNiaEditExpectedChildFormStepUseCase: FormStepUseCase,
    torteNiaEditBornChildFormUseCase: FormUseCase,
    onEditChild: (Child) -> Unit,
    onEditExpectedChild: (PregnancyInfo) -> Unit,
    onUpdateChild: (Child) -> Unit,
    onUpdateExpectedChild: () -> Unit,
    onUpdateBornChild: () -> Unit,
    onTorteNiaOptOut: () -> Unit,
    onForgottenPassword: () -> Unit,
) {
    // Keyed on Unit, the effect runs once each time the screen enters composition, so
    // recompositions never log a second screen view.
    LaunchedEffect(Unit) {
        PageTracker.logScreenView(PageType2.PersonalDetailsPage())
    }

    // Each use case's state is read through property delegation, so any emitted change recomposes
    // the parts of the screen that read that form's fields or flags.
    val accountFormState by accountFormStepUseCase.state.collectAsStateWithLifecycle()
    val editEmailFormState by editEmailFormStepUseCase.state.collectAsStateWithLifecycle()
    val editPasswordFormState by editPasswordFormStepUseCase.state.collectAsStateWithLifecycle()

    // These flags use remember rather than rememberSaveable, so all dialogs and sheets start
    // closed again whenever this composition is recreated.
    var isEmailSheetVisible by remember { mutableStateOf(value = false) }
    var isPasswordSheetVisible by remember { mutableStateOf(value = false) }
    var isDiscardDialogVisible by remember { mutableStateOf(value = false) }
    var isTorteNiaFormVisible by remember { mutableStateOf(value = false) }
    var isTorteNiaEditSheetVisible by remember { mutableStateOf(value = false) }
    // Holds the pregnancy or child whose edit sheet is open; null means no item of that kind is
    // selected.
    var selectedTorteNia by remember { mutableStateOf<PregnancyInfo?>(value = null) }
    var selectedChild by remember { mutableStateOf<Child?>(value = null) }

    // derivedStateOf reads the delegated form state, so the flag recomputes whenever that state
    // changes even though remember has no keys. For example, hasChanges true with isStepValidated
    // false gives false, which leaves the save text disabled.
    val isSaveEnabled by remember {
        derivedStateOf { accountFormState.hasChanges && accountFormState.isStepValidated }
    }

    // Close both credential sheets once either update has succeeded
    SideEffect {
        // SideEffect runs after every successful recomposition, so both sheets stay closed for as
        // long as either success flag holds; reopening a sheet therefore depends on the clearValues()
        // calls in the edit handlers or the toast dismissals clearing the flag first.
        if (editEmailFormState.isSubmitted || editPasswordFormState.isSubmitted) {
            isEmailSheetVisible = false
            isPasswordSheetVisible = false
        }
    }

    KVScaffold(
        topBar = {
            KVToolbar(
                containerColor = ColorPalette.toolbarBackground(),
                trailingContent = {
                    if (accountFormState.isLoading) {
                        // While the account form is loading, the spinner replaces the save text,
                        // so a second onUpdatePersonalData call cannot be started from the
                        // toolbar.
                        KVLoading(Modifier.height(20.dp).padding(horizontal = 16.dp))
                    } else {
                        // The tappable modifier is attached only when saving is allowed, so the
                        // disabled text is inert rather than wired to a callback.
                        Text(
                            text = stringResource(2131951722),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .let { if (isSaveEnabled) it.tappable { onUpdatePersonalData() } else it },
                            style = TextStyle(
                                color = if (isSaveEnabled) ColorPalette.textActive() else ColorPalette.textDisabled(),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = ThemeFonts.fontFamily(),
                                lineHeight = 20.sp,
                            ),
                        )
                    }
                },
                onActionClick = {
                    // Unsaved changes ask for confirmation before leaving
                    if (isSaveEnabled) {
                        // isSaveEnabled already requires hasChanges, so this branch always opens
                        // the dialog; edits that exist but fail validation take the else branch
                        // and leave without asking.
                        isDiscardDialogVisible = accountFormState.hasChanges
                    } else {
                        // Leaving without changes skips the dialog and does not clear the form.
                        onBack()
                    }
                },
            )
        },
        overlay = {
            KVToast(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
                visible = editEmailFormState.isSubmitted,
                message = 2131951710,
                topPadding = 64.dp,
                onDismiss = { editEmailFormStepUseCase.clearValues() },
            )
            KVToast(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
                visible = editPasswordFormState.isSubmitted,
                message = 2131951712,
                extraMessages = listOf(2131951711),
                topPadding = 64.dp,
                onDismiss = { editPasswordFormStepUseCase.clearValues() },
            )
            KVToast(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
                visible = accountFormState.isSubmitted,
                message = 2131951723,
                topPadding = 64.dp,
                onDismiss = {
                    accountFormStepUseCase.clearValues()
                    onReloadPersonalData()
                },
            )
            KVToast(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
                visible = torteNiaState.isChildAdded == true,
                message = 2131951708,
                onDismiss = onTorteNiaEditChildDismiss,
            )
            KVToast(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
                visible = torteNiaState.isUpdateSuccessful == true,
                message = 2131951709,
                topPadding = 64.dp,
                onDismiss = onTorteNiaEditChildDismiss,
            )
        },
    ) { onTooltip ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The errors and updatedData defaults let the section render before the form has
            // produced them. Each field edit goes through setFieldValue, which feeds the state
            // that isSaveEnabled is derived from.
            AccountPersonalInfoSection(
                accountFormState.currentStepFields,
                accountFormState.currentStep?.title,
                accountFormState.errors ?: emptyList(),
                accountFormState.updatedData ?: HashMap(),
                { key, value -> accountFormStepUseCase.setFieldValue(key, value) },
                onSuggestAddress,
                onTooltip,
            )

            KVDivider(Modifier.padding(horizontal = 16.dp))

            // Adding a child opens the join sheet. Opening an item stores the selection before
            // raising the shared edit flag, so the sheet block below finds its target in the same
            // recomposition.
            AccountTorteNiaSection(
                torteNiaState,
                onAddChild = { isTorteNiaFormVisible = true },
                onOpenChild = {
                    selectedChild = it
                    isTorteNiaEditSheetVisible = true
                },
                onOpenPregnant = {
                    selectedTorteNia = it
                    isTorteNiaEditSheetVisible = true
                },
                onTorteNiaOptOut = onTorteNiaOptOut,
            )

            KVDivider(Modifier.padding(horizontal = 16.dp))

            // Each edit handler clears its form before showing its sheet, so the editor starts
            // empty instead of showing inputs from an earlier attempt.
            AccountCredentialsSection(
                credentialsProvider,
                onEditEmail = {
                    editEmailFormStepUseCase.clearValues()
                    isEmailSheetVisible = true
                },
                onEditPassword = {
                    editPasswordFormStepUseCase.clearValues()
                    isPasswordSheetVisible = true
                },
            )

            KVDivider(Modifier.padding(horizontal = 16.dp))

            // Deletion is handed straight to the caller; this screen shows no confirmation of its
            // own for it.
            AccountDeletionSection(Modifier.fillMaxWidth(), onDeleteAccount)
        }

        // The dialog takes its texts, its colours and then two callbacks in positional order: the
        // first discards and leaves, the second saves and stays.
        if (isDiscardDialogVisible) {
            GenericDoubleButtonDialog(
                Modifier,
                stringResource(2131951727),
                stringResource(2131951726),
                stringResource(2131951725),
                stringResource(2131951724),
                ColorPalette.surface(),
                ColorPalette.surface(),
                ColorPalette.primary(),
                ColorPalette.secondary(),
                ColorPalette.textPrimary(),
                {
                    isDiscardDialogVisible = false
                    // Clearing before onBack drops the pending edits instead of leaving them in
                    // the form state that the caller passed in.
                    accountFormStepUseCase.clearValues()
                    onBack()
                },
                {
                    // Saving from the dialog keeps the user on this screen, where the
                    // account-submitted toast reports the result.
                    onUpdatePersonalData()
                    isDiscardDialogVisible = false
                },
            )
        }

        // With skipPartiallyExpanded and confirmValueChange rejecting PartiallyExpanded, the sheet
        // can only be fully expanded or dismissed. The email editor receives true and an extra
        // onForgottenPassword callback; the password editor below receives false and neither.
        if (isEmailSheetVisible) {
            KVModalBottomSheet(
                sheetState = rememberModalBottomSheetState(
                    skipPartiallyExpanded = true,
                    confirmValueChange = { it != SheetValue.PartiallyExpanded },
                ),
                onDismissRequest = { isEmailSheetVisible = false },
            ) { modifier, _ ->
                AccountCredentialsEditor(
                    editEmailFormStepUseCase,
                    true,
                    modifier.fillMaxSize(),
                    onUpdateEmail,
                    onForgottenPassword,
                )
            }
        }

        // Same sheet setup as the email sheet, bound to the password form; the SideEffect closes
        // it once either credential form reports a submission.
        if (isPasswordSheetVisible) {
            KVModalBottomSheet(
                sheetState = rememberModalBottomSheetState(
                    skipPartiallyExpanded = true,
                    confirmValueChange = { it != SheetValue.PartiallyExpanded },
                ),
                onDismissRequest = { isPasswordSheetVisible = false },
            ) { modifier, _ ->
                AccountCredentialsEditor(
                    editPasswordFormStepUseCase,
                    false,
                    modifier.fillMaxSize(),
                    onUpdatePassword,
                )
            }
        }

        // If the flag is raised while neither selection is set, nothing is drawn, yet the flag
        // stays true until a close callback runs.
        if (isTorteNiaEditSheetVisible) {
            // Only one of selectedChild or selectedTorteNia is set per edit action, but both are
            // checked so whichever was chosen opens its sheet; each close callback clears its own
            // selection.
            selectedChild?.let { child ->
                TorteNiaEditChildSheet(
                    torteNiaState,
                    torteNiaEditChildFormStepUseCase,
                    child,
                    onTorteNiaRemove,
                    onEditChild,
                    onUpdateChild,
                ) {
                    // Clearing the child as well as the flag matters. If it stayed set, a later
                    // pregnancy tap would raise the flag with both selections non-null and show
                    // both sheets at once.
                    isTorteNiaEditSheetVisible = false
                    selectedChild = null
                }
            }
            selectedTorteNia?.let { pregnancyInfo ->
                TorteNiaEditExpectedChildSheet(
                    pregnancyInfo,
                    torteNiaState,
                    torteNiaEditExpectedChildFormStepUseCase,
                    torteNiaEditBornChildFormUseCase,
                    onTorteNiaEditExpectedChildDismiss,
                    onEditExpectedChild,
                    onUpdateExpectedChild,
                    onUpdateBornChild,
                ) {
                    // The pregnancy selection is cleared for the same reason, so a later child tap
                    // shows only the child sheet.
                    isTorteNiaEditSheetVisible = false
                    selectedTorteNia = null
                }
            }
        }

        // Unlike the other sheets, the join sheet is always composed and receives its visibility
        // as an argument. Its title string is chosen by whether torteNiaState.children is empty.
        TorteNiaJoinSheet(
            isTorteNiaFormVisible,
            if (torteNiaState.children.isEmpty()) stringResource(2131951686) else stringResource(2131951688),
            stringResource(2131951687),
            torteNiaJoinFormStepUseCase,
            false,
            torteNiaJoinState,
            onTorteNiaBirthDateCheck,
            onTorteNiaBirthDateSelect,
            onTorteNiaAdded,
            {
                // Both closing callbacks hide the sheet first and then call onTorteNiaReset.
                isTorteNiaFormVisible = false
                onTorteNiaReset()
            },
            {
                // This second close path is identical to the first, so closing the sheet either
                // way ends in the same hidden state and the same reset call.
                isTorteNiaFormVisible = false
                onTorteNiaReset()
            },
            onNavigateToMyKVPage,
        )
    }
}
