/*
 * Builds a password-reset screen in Compose on top of a form flow. resetPasswordScreen lays out an
 * optional title and subtitle in a scrolling column and hands the FormUseCase to FormRenderer,
 * which supplies step index, step use case and a next-step callback to StepContent. Step 0 is
 * drawn by resetPasswordForm. That form reads its FormStepUseCase state, sends field edits back
 * through setFieldValue, offers a forgotten-email link, and advances with onNextStep. Completion
 * flows back through onDone, which notifies the caller before submitting the form.
 */
package app.ui.changepassword

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ext.collectAsStateWithLifecycle
import app.form2.FormRenderer
import app.form2.FormStepUseCase
import app.form2.FormUseCase
import app.form2.FormFieldsRenderer as FormFields
import app.ui.common.TooltipModel
import app.ui.common.kvButton
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun resetPasswordScreen(modifier: Modifier = Modifier, formUseCase: FormUseCase? = null, title: String? = null, subtitle: String? = null, onTooltip: (TooltipModel) -> Unit, onForgottenEmailClick: () -> Unit, onSubmit: () -> Unit) {
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Everything, including title and subtitle, depends on a non-null formUseCase. With null,
        // the scrolling column renders empty.
        formUseCase?.let { usecase ->
            title?.let {
                Text(
                    modifier = Modifier.padding(top=16.dp),
                    text = it,
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W800,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 30.sp
                    )
                )
            }
            // Subtitle is independent of title. Either, both or neither may appear, each with its
            // own 16dp top padding.
            subtitle?.let {
                Text(
                    modifier = Modifier.padding(top=16.dp),
                    text = it,
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )
            }
            // The onDone lambda calls the caller's onSubmit before usecase.submit(). Anything
            // onSubmit does therefore runs before the form's own submit.
            FormRenderer(
                formUseCase = usecase,
                onDone = {
                    onSubmit()
                    usecase.submit()
                },
                StepContent = { index, formStepUseCase, onNextStep, _ ->
                    // Only the first step has content.
                    when(index) {
                        // Indexes other than 0 match no branch and produce no UI for that step.
                        // The fourth lambda argument is ignored.
                        0 -> resetPasswordForm(formStepUseCase = formStepUseCase, onNextStep = onNextStep, onTooltip = onTooltip, onForgottenEmailClick = onForgottenEmailClick)
                    }
                }
            )
        }
    }
}

@Composable
private fun resetPasswordForm(modifier: Modifier = Modifier, formStepUseCase: FormStepUseCase?, onNextStep: () -> Unit, onTooltip: (TooltipModel) -> Unit, onForgottenEmailClick: () -> Unit) {
    // A null step use case renders nothing. This keeps the step body blank rather than failing.
    formStepUseCase?.let { usecase ->
        val state = usecase.state.collectAsStateWithLifecycle()
        // A missing current step yields an empty field list, so FormFields gets no fields but the
        // heading, link and button still show.
        val currentStepFields = usecase.currentStep?.fields ?: emptyList()

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The modifier parameter is applied only to this heading, not to the surrounding
            // column. The call at step 0 passes none, so the default is used.
            Text(
                modifier = modifier.padding(top = 16.dp, bottom = 16.dp),
                text = stringResource(R.string.resetpassword_form_enterpassword_title),
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp
                )
            )

            // Null errors and null updatedData fall back to an empty list and an empty map.
            // FormFields always gets non-null values. Each edit is written to the use case by key,
            // and the new state comes back through state on the next read.
            FormFields(
                fields = currentStepFields,
                errors = state.value.errors ?: emptyList(),
                updatedData = state.value.updatedData ?: hashMapOf(),
                onTooltipClick = onTooltip,
                onFieldChange = { key, value ->
                    usecase.setFieldValue(key, value)
                }
            )

            // The link only calls onForgottenEmailClick. It does not touch the form state or the
            // step.
            Text(
                modifier = Modifier.padding(top = 16.dp).clickable(onClick = {
                    onForgottenEmailClick()
                }),
                text = stringResource(R.string.resetpassword_form_forgottenemail_cta),
                style = TextStyle(
                    color = ColorPalette.textSecondary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    textDecoration = TextDecoration.Underline,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                )
            )

            // buttonVariant follows isStepValidated from the current state. The onClick handler
            // calls onNextStep whatever that flag is, so any gating relies on kvButton or on the
            // next-step logic.
            kvButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp),
                onClick = {  onNextStep() },
                label = stringResource(R.string.resetpassword_form_enterpassword_cta),
                labelStyle = TextStyle(
                    color = Color.White,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp
                ),
                buttonColor = ColorPalette.textSecondary(),
                elevation = 0.dp,
                buttonVariant = state.value.isStepValidated,
                trailingImage = painterResource(R.drawable.link_arrow_orange)
            )

        }
    }
}
