/*
 * Builds the add-points screen: a scrolling landing page that explains how adding points works,
 * plus a bottom sheet that holds the receipt form and then a confirmation. The landing composable
 * owns a remembered flag that opens the sheet and reads the state of the given FormStepUseCase
 * only while the sheet is shown. Field edits go straight to the use case, and submission is handed
 * to the caller's onSubmitPoints. The sheet switches from form to confirmation only when the use
 * case's state reports isSubmitted. Each of the three views logs its own screen view to
 * FirebaseTracker under a distinct page name.
 */
package account.consent

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FirebaseTracker
import analytics.pages.PageType2
import app.form2.FormFieldsRenderer as FormContent
import app.form2.FormStepUseCase
import app.form2.FormStepUiState
import app.ext.eur
import app.ui.common.TooltipModel
import app.ui.common.KVScaffold
import app.ui.common.KVToolbarLarge
import app.ui.common.KVButtonPrimary as KvButtonPrimary
import app.ui.common.kvButton as KvButtonSecondary
import app.ui.common.kvButton as KvTextButton
import app.ui.common.ModalBottomSheet
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.buttonLabelColor as ButtonLabelColor
import ui.theme.ColorPalette.textColor as TextColor
import com.gartetra.asw.consumer2.forms.models.Field

/**
 * Shows the landing page and, on request, the form sheet. The caller supplies the form use case,
 * which is both the source of the form state and the sink for field changes. onSubmitPoints gets
 * no data, so it must act on the values already stored in that use case. onBack goes straight to
 * the toolbar.
 */
@Composable
fun showAddPointsScreen(
    formStepUseCase: FormStepUseCase,
    onBack: () -> Unit,
    onSubmitPoints: () -> Unit
) {
    // The Unit key makes this effect run once each time the screen enters composition, not on
    // every recomposition, so the landing view is logged once per visit.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.AccountAddPointsPage(pageName = "Add Points Landing"))
    }
    // Stays true from a tap on the upload button until the sheet is dismissed. Because it is
    // remembered, not saved, the sheet starts closed again when the screen is recreated.
    val formShown = remember { mutableStateOf(false) }
    // The scaffold's content lambda supplies onTooltip, which is passed through to the form so
    // that tooltip taps on fields are handled by the scaffold.
    KVScaffold(
        topBar = {
            KVToolbarLarge(
                title = stringResource(R.string.add_points),
                elevation = 0.dp,
                onBack = onBack
            )
        },
        edgeToEdge = true,
        bottomBar = {},
    ) { onTooltip ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        )  {
            // The header image spans the full width and scales its height to match. A null
            // contentDescription leaves it out of accessibility services.
            Image(
                painter = painterResource(R.drawable.image_addpoints),
                modifier = Modifier.fillMaxWidth(),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
            )
            // Section heading above the how-it-works text.
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 8.dp),
                text = stringResource(R.string.add_points_How_it_works),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily,
                    lineHeight = 24.sp
                )
            )
            // The whole how-it-works list comes from a single string resource, so its line breaks
            // and items are set in the resource, not here.
            Text(
                text = stringResource(R.string.add_points_How_it_works_list),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp
                )
            )
            // This button is the only thing that opens the form sheet. It sets the flag, which
            // makes the block below compose the ModalBottomSheet.
            KvTextButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 32.dp),
                label = stringResource(R.string.add_points_upload_invoice),
                textStyle = TextStyle(
                    color = ButtonLabelColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center
                ),
                onClick = {
                    formShown.value = true
                }
            )
            // Bold reminder line that introduces the rules below.
            Text(
                text = stringResource(R.string.add_points_remember),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp,
                )
            )
            // Six rule strings, each drawn as its own line with a bullet and spaces before it, so
            // each rule needs its own resource and adding one means adding both a string and an
            // entry here.
            listOf(
                stringResource(R.string.add_point_rule_1),
                stringResource(R.string.add_point_rule_2),
                stringResource(R.string.add_point_rule_3),
                stringResource(R.string.add_point_rule_4),
                stringResource(R.string.add_point_rule_5),
                stringResource(R.string.add_point_rule_6)
            ).forEach { rule ->
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp),
                    text = " •  $rule",
                    style = TextStyle(
                        color = TextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFontFamily,
                        lineHeight = 16.sp
                    )
                )
            }
        }

        // The sheet and everything inside it are composed only while the flag is set, so the use
        // case's state is collected only while the sheet is open.
        if(formShown.value) {
            // collectAsState recomposes this block on every new state value, and that is how the
            // switch from form to confirmation and the change of title happen.
            val formState = formStepUseCase.state.collectAsState()
            // Resolved here, in composable scope, and used only as the title once the state is
            // submitted.
            val thankYouMsg = stringResource(R.string.add_points_thank_you)
            // Dismissing the sheet clears the entered values before hiding it, so reopening it
            // from the upload button starts from an empty form. The title shows the thank-you text
            // only once the points are submitted; while the form is open, or after a failed
            // submission, there is no title.
            ModalBottomSheet(
                onDismissRequest = {
                    formStepUseCase.clearValues()
                    formShown.value = false
                },
                title = thankYouMsg.takeIf { formState.value.isSubmitted },
                content = { modifier, hide ->
                    // Once the points are submitted the sheet shows the confirmation instead of the form
                    if (formState.value.isSubmitted) {
                        // Keyed on hide, so the same lambda is reused until the sheet gives a
                        // different hide. If hide is null, tapping continue does nothing.
                        val onContinue: () -> Unit = remember(hide) { { hide?.invoke() } }
                        showAddPointsConfirmation(
                            modifier = modifier,
                            onContinue = onContinue
                        )
                    } else {
                        // The form gets the current state value on each recomposition. Submitting
                        // calls only the caller's callback, so the confirmation appears only if
                        // that leads the use case to report isSubmitted.
                        showAddPointsForm(
                            modifier = modifier,
                            uiState = formState.value,
                            onTooltip = onTooltip,
                            onFieldChange = { field, value ->
                                formStepUseCase.setFieldValue(field, value)
                            },
                            onSubmit = {
                                onSubmitPoints()
                            }
                        )
                    }
                }
            )
        }
    }
}

/**
 * Draws the title, the fields of the current form step and a submit button. Field changes and
 * submission are passed out through callbacks, so the composable keeps no state of its own.
 */
@Composable
private fun showAddPointsForm(
    modifier: Modifier = Modifier,
    uiState: FormStepUiState,
    onTooltip: (TooltipModel) -> Unit,
    onFieldChange: (field: Field, value: Any) -> Unit = { _, _ -> },
    onSubmit: () -> Unit
) {
    // Logged once each time the form enters composition, for example on every opening of the
    // sheet.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.AccountAddPointsPage(pageName = "Add Points Form"))
    }
            Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(16.dp),
                    text = stringResource(R.string.add_points),
                    style = TextStyle(
                        color = TextColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFontFamily,
                        lineHeight = 30.sp
                    )
                )
                // A null errors list or null updatedData map is replaced by an empty one, so the
                // renderer always gets non-null collections. The headline is null when there is no
                // current step. Placeholders are keyed by the field keys receiptNumber and
                // receiptTotalAmount.
                FormContent(
                    fields = uiState.currentStepFields,
                    headline = uiState.currentStep?.title,
                    modifier = Modifier.padding(16.dp),
                    errors = uiState.errors ?: listOf(),
                    updatedData = uiState.updatedData ?: hashMapOf(),
                    placeholders = mapOf(
                        "receiptNumber" to stringResource(R.string.add_points_receipt_number),
                        "receiptTotalAmount" to stringResource(R.string.add_points_receipt_total_amount)
                    ),
                    onFieldChange = onFieldChange,
                    onTooltipClick = onTooltip
                )
                // The submit button is enabled only when the current step is validated. While it
                // is disabled, onSubmit cannot be triggered from here.
                val showButton = uiState.isStepValidated
                KvButtonPrimary(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    enabled = showButton,
                    label = stringResource(R.string.add_points_submit),
                    textStyle = TextStyle(
                        color = ButtonLabelColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFontFamily,
                        lineHeight = 24.sp
                    ),
                    onClick = { onSubmit() },
                )
            }

}

/**
 * Confirmation shown inside the sheet once the points are submitted. onContinue is the only action
 * it exposes.
 */
@Composable
private fun showAddPointsConfirmation(
    modifier:  Modifier = Modifier,
    onContinue: () -> Unit
) {
    // Logged once each time the confirmation replaces the form in the sheet.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType2.AccountAddPointsPage(pageName = "Add Points Confirmation"))
    }
        // The arguments are positional: the second is the vertical arrangement, with 16 dp between
        // children, and the third centers the children horizontally.
        Column(
            modifier = modifier,
            Arrangement.spacedBy(16.dp),
            Alignment.CenterHorizontally
        ) {
            // Decorative image with no content description.
            Image(
                modifier = Modifier,
                painter = painterResource(id = R.drawable.icons_seals),
                contentDescription = null
            )
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = stringResource(R.string.add_points_confirmation),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFontFamily,
                    lineHeight = 30.sp,
                    textAlign = TextAlign.Center,
                )
            )
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = stringResource(R.string.add_points_verif_text),
                style = TextStyle(
                    color = TextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFontFamily,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                )
            )
            // Full-width button that only calls onContinue. In the sheet that invokes the sheet's
            // hide action when one is given.
            KvButtonSecondary(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                label = stringResource(R.string.add_points_thanks),
                onClick = onContinue,
            )
        }

}
