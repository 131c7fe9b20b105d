/*
 * Renders a padded sheet that edits the fields of the current form step held by formStepUseCase.
 * It reads the use case's state and passes the step's fields, title, errors and entered data to
 * the form renderer. Each field edit goes back through setFieldValue, so an edit changes the use
 * case, the state emits again and the sheet recomposes with the new values. An optional underlined
 * link and a save button, or a spinner while loading, close the sheet. The save button only calls
 * onContinue and submits nothing itself.
 */
package app.account.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable
import app.ext.collectAsStateWithLifecycle
import app.form2.FormFieldsRenderer as FormStepContent
import app.form2.FormStepUseCase
import app.ui.common.KVLoading
import app.ui.common.kvButton
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun AccountCredentialsEditorSheet(
    formStepUseCase: FormStepUseCase,
    showTextLink: Boolean,
    modifier: Modifier = Modifier,
    onContinue: () -> Unit,
    onTextClick: () -> Unit = NoOpAction,

    ) {
    // Reading through the delegate subscribes this composable to the use case's state, so every
    // new emission recomposes the whole sheet.
    val state by formStepUseCase.state.collectAsStateWithLifecycle()
    Column(
        modifier = modifier
            .then(
                other = Modifier.padding(
                    16.dp,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Null state parts get fallbacks: errors become an empty map and missing data a fresh
        // empty HashMap on each recomposition. The title is null when no current step exists. Only
        // the "password" field gets a placeholder from here.
        FormStepContent(
            fields = state.currentStepFields,
            headline = state.currentStep?.title,
            errors = state.errors.orEmpty(),
            updatedData = state.updatedData ?: hashMapOf(),
            onFieldChange = { key, value ->
                formStepUseCase.setFieldValue(key, value)
            },
            placeholders = mapOf(
                "password" to stringResource(id = R.string.enter_password),
            ),
            modifier = Modifier.then(Modifier.padding(vertical = 16.dp)),
        )
        // The clickable modifier sits outside the padding, so the tap area includes the 16/32 dp
        // padding. With the default NoOpAction a tap does nothing.
        if (showTextLink) {
            Text(
                text = stringResource(id = R.string.forgot_item),
                modifier = Modifier
                    .then(
                        other = Modifier.noRippleClickable(onClick = onTextClick),
                    )
                    .then(
                        other = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 32.dp,
                        ),
                    ),
                style = TextStyle(
                    color = ColorPalette.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(weight = 400),
                    fontFamily = IconSets.getDefaultIcons(),
                    textDecoration = TextDecoration.Underline,
                    lineHeight = 20.sp,
                ),
            )
        }

        // While loading, the button is not composed at all, so onContinue cannot be triggered
        // until isLoading turns false again.
        if (state.isLoading) {
            KVLoading(
                modifier = Modifier.then(Modifier.align(alignment = Alignment.CenterHorizontally)),
            )
        } else {
            // The button is enabled only while isStepValidated is true. Tapping it just calls
            // onContinue.
            kvButton(
                text = stringResource(id = R.string.save_changes),
                style = TextStyle(
                    color = ColorPalette.buttonText,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(weight = 700),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 24.sp,
                ),
                isEnabled = state.isStepValidated,
                modifier = Modifier.then(
                    other = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 32.dp,
                            bottom = 16.dp,
                        ),
                ),
                onClick = onContinue,
            )
        }
    }
}
