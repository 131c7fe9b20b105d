/*
 * Renders a change-password form in Compose. ChangePasswordScreen shows an optional title and
 * hands the form to FormRenderer, whose step content renders ChangePasswordFormComposable for step
 * index 0. That composable draws a fixed heading, the step's fields with their current errors and
 * entered values, and a submit button. Field edits go back through setFieldValue on the step use
 * case. The button and FormRenderer's onDone both call submit on the form use case.
 */
package app.ui.changepassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ext.collectAsStateWithLifecycle
import app.form2.FormFieldsRenderer as FormFields
import app.form2.FormRenderer
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import app.form2.KVFormCustomProperties
import ui.theme.ColorPalette.buttonBackgroundColor
import ui.theme.IconSets.primaryIcons as primaryFontFamily
import ui.theme.ColorPalette.titleTextColor
import app.ui.common.kvButton

/**
 * Draws nothing when formStepUseCase is null. The caller's modifier is applied only to the heading
 * Text, not to the Column.
 */
@Composable
fun ChangePasswordFormComposable(
    modifier: Modifier = Modifier,
    formStepUseCase: FormStepUseCase?,
    formUseCase: FormUseCase?,
    customProps: HashMap<String, KVFormCustomProperties>? = null
) {
    formStepUseCase?.let {
        // Errors, entered data and the button's enabled flag below are all read from this
        // collected state.
        val uiState = it.state.collectAsStateWithLifecycle()
        // A missing current step gives an empty field list rather than skipping the layout, so the
        // heading and button still appear.
        val fields = it.currentStep?.fields ?: listOf()
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One spacing value, used as dp above the heading and above and below the button.
            val spaceBetween = 16f
            Text(
                modifier = modifier.padding(top = spaceBetween.dp),
                text = stringResource(R.string.kv_change_password_title_form),
                style = TextStyle(
                    color = titleTextColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = primaryFontFamily,
                    lineHeight = 24.sp,
                )
            )
            // Null errors or data become empty collections, so FormFields gets no nulls for them.
            // customProps is passed through as stateMap and may be null.
            FormFields(
                fields = fields,
                errors = uiState.value.errors ?: listOf(),
                updatedData = uiState.value.updatedData ?: hashMapOf(),
                stateMap = customProps,
                onFieldChange = { field, value -> it.setFieldValue(field, value) }
            )
            // The button stays disabled until the step state reports isStepValidated. With a null
            // formUseCase, a click does nothing.
            kvButton(
                text = stringResource(R.string.kv_keyapp_change_password),
                modifier = Modifier.fillMaxHeight().padding(top = spaceBetween.dp, bottom = spaceBetween.dp),
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = primaryFontFamily,
                    lineHeight = 24.sp,
                ),
                backgroundColor = buttonBackgroundColor,
                padding = 0.dp,
                icon = painterResource(2131165429),
                enabled = uiState.value.isStepValidated,
                onClick = {
                    formUseCase?.submit()
                }
            )
        }
    }
}

/**
 * The caller's modifier sizes the outer Column. A null title skips the header, and the form
 * renders directly at the top.
 */
@Composable
fun ChangePasswordScreen(
    modifier: Modifier = Modifier,
    title: String?,
    formUseCase: FormUseCase,
    customProps: HashMap<String, KVFormCustomProperties>? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        title?.let {
            Text(
                text = it,
                style = TextStyle(
                    color = titleTextColor,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = primaryFontFamily,
                    lineHeight = 30.sp,
                )
            )
        }
        // onCancel is an empty lambda, so cancelling has no effect here. Step content other than
        // index 0 renders nothing.
        FormRenderer(
            formUseCase = formUseCase,
            onCancel = {},
            onDone = { formUseCase.submit() }
        ) { index, formStepUseCase, onNextStep, onBackStep ->
            // Only the first step has content on this screen
            if (index == 0) {
                ChangePasswordFormComposable(
                    modifier = Modifier,
                    formStepUseCase = formStepUseCase,
                    formUseCase = formUseCase,
                    customProps = customProps
                )
            }
        }
    }
}
