/*
 * Shows one step of a join form limited to its gender and first-name fields, plus a submit button,
 * and swaps in a loading indicator while the step is being submitted. All content comes from the
 * FormStepUseCase state flow: the current step supplies the fields, its errors and updated data
 * feed the field renderer, and its validation flag turns the button on or off. Field edits go back
 * through setFieldValue. Pressing the button shows the spinner and calls validateAndSubmitForm,
 * whose callback either reports success through onSubmitted or hides the spinner again.
 */
package tortenia.join

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import app.R
import app.ext.collectAsStateWithLifecycle
import app.form2.FormFieldsRenderer as FormFields
import app.form2.FormStepUseCase
import app.ui.common.KVLoading
import app.ui.common.Tooltip
import app.ui.common.kvButton
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun TorteNiaJoinChildInfoScreen(
    modifier: Modifier = Modifier,
    title: String,
    formStepUseCase: FormStepUseCase?,
    onInfo: (Tooltip) -> Unit = {},
    onSubmitted: () -> Unit,
) {
    // Without a use case the screen composes nothing at all, not even the spinner.
    if (formStepUseCase == null) return

    val formStepState by formStepUseCase.state.collectAsStateWithLifecycle()
    
    // The filter reruns only when the collected state changes and keeps the step's own order, so
    // fields email, gender and firstName yield gender then firstName. With no current step the
    // renderer gets an empty list.
    val fields by remember {
        derivedStateOf {
            formStepState.currentStep
                ?.fields
                ?.let { fields -> fields.filter { field -> field.name == "gender" || field.name == "firstName" } }
                ?: emptyList()
        }
    }
    
    // Shown while the form is being submitted
    var spinnerVisible by remember { mutableStateOf(false) }
    // The spinner replaces the whole column, so the title, fields and button are hidden during
    // submission.
    if (spinnerVisible) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp),
            contentAlignment = Alignment.Center,
        ) { KVLoading() }
    } else {
        Column(
            modifier = modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = TextStyle(
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Normal,
                    fontSize = 21.sp,
                    lineHeight = 24.sp,
                    color = Color.Black
                )
            )
            
            // Null errors and null updated data become empty collections, so the renderer always
            // receives non-null values.
            FormFields(
                modifier = Modifier.padding(top = 16.dp),
                fields = fields,
                errors = formStepState.errors.orEmpty(),
                updatedData = formStepState.updatedData ?: HashMap(),
                onFieldChange = formStepUseCase::setFieldValue,
                onTooltipClick = onInfo,
            )
            
            val buttonText = stringResource(R.string.baby_club_join_button_text)
            // The button stays disabled until the use case marks the current step as validated.
            val isEnabled = formStepState.run { isStepValidated }
            kvButton(
                text = buttonText,
                style = TextStyle(
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Bold,
                    fontSize = 21.sp,
                    lineHeight = 24.sp,
                    color = Color.White
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top =16.dp,bottom =16.dp ),
                containerColor = ColorPalette.buttonBackground(),
                elevation = 0.dp,
                enabled = isEnabled,
                onClick = {
                    spinnerVisible = true
                    formStepUseCase.validateAndSubmitForm(
                        fetchUserThen = true
                    ) { result ->
                        if (result) {
                            // On success the spinner stays visible until the caller changes what
                            // is shown. On failure it is hidden, so the form returns for another
                            // attempt.
                            onSubmitted()
                        } else spinnerVisible = false
                    }
                })
        }
    }
}
