/*
 * Renders a single-line password text field whose visibility toggle, input gating and error lines
 * are handled inside one composable. A remembered boolean state drives both the masking
 * transformation, through a derived state, and which eye icon is drawn. Each edit passes through a
 * remembered wrapper that decides whether to forward the new text to the caller's onChange. The
 * top-level read and write helpers wrap a MutableState so the composable and its toggle click go
 * through the same accessors.
 */
package app.form2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.AutoSizeText
import app.ui.popup.noRippleClickable
import ui.theme.ColorPalette
import ui.theme.IconSets
import androidx.compose.material3.TextField
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.focus.FocusState

/**
 * Private accessors that the public wrappers and the derived transformation go through, so all
 * reads and writes of the flag share one path.
 */
private fun readVisible(visibleState: MutableState<Boolean>): Boolean = visibleState.value
private fun writeVisible(
    visibleState: MutableState<Boolean>,
    value: Boolean,
) {
    visibleState.value = value
}
private fun readValidation(validation: State<VisualTransformation>): VisualTransformation = validation.value

/**
 * Public delegates over the private helpers; they act only on the state object passed in.
 */
fun isPasswordVisible(visibleState: MutableState<Boolean>): Boolean = readVisible(visibleState)

fun setPasswordVisible(
    visibleState: MutableState<Boolean>,
    value: Boolean,
) {
    writeVisible(visibleState, value)
}

@Composable
fun passwordField(
    text: String,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    errors: List<String>? = null,
    trailingIcon: Painter? = null,
    iconTint: Color? = null,
    fullWidth: Boolean = false,
    focusRequester: FocusRequester? = null,
    maxLength: Int? = null,
    colors: TextFieldColors? = null,
    onTextFilter: ((String) -> Boolean)? = null,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    onChange: (String, Any) -> Unit = { _, _ -> },
    onIconClick: () -> Unit = {},
) {
    // Visibility starts hidden and lives only as long as this call stays in composition.
    val visibleState = remember { mutableStateOf(false) }
    val validationState =
        remember {
            // Recomputed only when the visibility flag changes, so the transformation is rebuilt
            // once per toggle rather than on every recomposition.
            derivedStateOf {
                if (isPasswordVisible(visibleState)) VisualTransformation.None else PasswordVisualTransformation()
            }
        }

    // Blank input always passes; otherwise the filter and the length limit must both accept it.
    val safeOnChange: (String) -> Unit =
        remember(onTextFilter, maxLength, onChange) {
            { next ->
                val shouldApply =
                    next.isBlank() ||
                        !((onTextFilter != null && !onTextFilter(next)) || (maxLength != null && next.length > maxLength))
                // With maxLength 4, "abcd" is forwarded but "abcde" (length 5) is dropped, leaving
                // text unchanged; "   " is forwarded even if the filter would reject it. Unit is
                // always sent as the second argument.
                if (shouldApply) onChange(next, Unit)
            }
        }

    // This chain goes on the TextField itself, while the caller's modifier is applied to the
    // surrounding Column.
    var resolvedModifier = Modifier.fillMaxWidth()
    if (fullWidth) resolvedModifier = resolvedModifier.fillMaxWidth()
    // The focus requester is attached before the focus-change listener in the modifier chain.
    if (focusRequester != null) resolvedModifier = resolvedModifier.focusRequester(focusRequester)
    if (onFocusChanged != null) resolvedModifier = resolvedModifier.onFocusChanged(onFocusChanged)

    // A null list and an empty list both count as no errors, which keeps isError false.
    val hasErrors = (errors?.isNotEmpty() ?: false)

    Column(modifier = modifier) {
        TextField(
            value = text,
            onValueChange = safeOnChange,
            modifier = resolvedModifier,
            enabled = enabled,
            readOnly = false,
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = IconSets.defaultIcons,
                lineHeight = 20.sp
            ),
            label = {
                AutoSizeText(
                    label,
                    style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.W400, fontFamily = IconSets.defaultIcons, lineHeight = 16.sp),
                    maxLines = 1,
                    minSize = 10.sp,
                )
            },
            placeholder = null,
            leadingIcon = null,
            trailingIcon = {
                Row(
                    modifier = Modifier.padding(end = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Flipping the flag invalidates the derived state, which switches the mask and
                    // the eye icon on the next recomposition.
                    val toggleModifier = Modifier.noRippleClickable { setPasswordVisible(visibleState, !isPasswordVisible(visibleState)) }
                    // One of two drawable resources is chosen from the current visibility flag.
                    val eyePainter = if (isPasswordVisible(visibleState)) painterResource(2131165636) else painterResource(2131165639)
                    Icon(
                        painter = eyePainter,
                        contentDescription = null,
                        modifier = toggleModifier,
                        tint = (iconTint ?: ColorPalette.defaultIconTint()),
                    )
                    // The optional caller icon sits after the eye icon, shares the same tint
                    // fallback and only forwards its click to onIconClick.
                    if (trailingIcon != null) {
                        Icon(
                            painter = trailingIcon,
                            contentDescription = null,
                            modifier = Modifier.noRippleClickable { onIconClick() },
                            tint = (iconTint ?: ColorPalette.defaultIconTint()),
                        )
                    }
                }
            },
            supportingText = null,
            prefix = null,
            suffix = null,
            isError = hasErrors,
            visualTransformation = readValidation(validationState),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done, keyboardType = KeyboardType.Password),
            maxLines = 1,
            colors = colors ?: formTextFieldColors(),
        )
        // Each message becomes its own Text line under the field, prefixed with "x "; an empty
        // list draws nothing but still leaves the field out of the error state.
        if (errors != null) {
            errors.forEach { msg ->
                Text(
                    text = "x $msg",
                    style = TextStyle(color = ColorPalette.errorColor(), fontSize = 13.sp, fontWeight = FontWeight.W400, fontFamily = IconSets.defaultIcons, lineHeight = 16.sp)
                )
            }
        }
    }
}
