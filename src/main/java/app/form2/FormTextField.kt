/*
 * Wraps a Material 3 TextField in form styling and input filtering. The caller owns the text: each
 * edit goes through a blank/validator/length check inside the TextField callback before reaching
 * the caller's onValueChange. Optional pieces (trailing icon, placeholder, focus hooks) are only
 * added when their arguments are non-null. formTextFieldColors supplies the default colour scheme
 * when the caller passes no colors.
 */
package app.form2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import app.compose.support.AutoSizeText
import app.ui.popup.noRippleClickable
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun FormTextField(
    text: String,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean? = false,
    supportingText: String? = null,
    painter: Painter? = null,
    endIconTint: Color? = null,
    singleLine: Boolean = false,
    focusRequester: FocusRequester? = null,
    maxLength: Int? = null,
    colors: TextFieldColors? = null,
    placeholder: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    validator: (String.() -> Boolean)? = null,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    onValueChange: (String, Any) -> Unit = { _, _ -> },
    onEndIconClick: () -> Unit = {}
) {
    // Null when no painter is given, so the TextField shows no trailing icon slot at all; a given
    // painter becomes a tappable icon tinted with endIconTint, or ColorPalette.iconColor() when
    // that is null.
    val trailingIcon: (@Composable () -> Unit)? = painter?.let { _painter ->
        {
            val clickableModifier = Modifier.noRippleClickable(onClick = { onEndIconClick() })
            Icon(
                painter = _painter,
                contentDescription = "end icon",
                modifier = clickableModifier,
                tint = endIconTint ?: ColorPalette.iconColor(),
            )
        }
    }
    // The label is held to one line via maxLines = 1, with minSize 10.sp below the 13.sp style
    // size.
    val labelTextContent: @Composable () -> Unit = {
        AutoSizeText(
            label,
            maxLines = 1,
            minSize = 10.sp,
            style = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 16.sp,
            ),
        )
    }
    var innerModifier = modifier.fillMaxWidth()
    if (singleLine) {
        innerModifier = innerModifier.fillMaxWidth()
    }
    // Focus modifiers are chained only when supplied, with focusRequester applied before
    // onFocusChanged.
    innerModifier = focusRequester?.let { innerModifier.focusRequester(it) } ?: innerModifier
    innerModifier = onFocusChanged?.let { innerModifier.onFocusChanged(it) } ?: innerModifier
    // The placeholder text is shown in the text field's placeholder slot.
    val innerPlaceholder: @Composable (() -> Unit)? = placeholder?.let { ph ->
        {
            Text(
                ph, style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 20.sp,
                )
            )
        }
    }
    val innerTrailingIcon: (@Composable () -> Unit)? = trailingIcon
    val innerLabel: @Composable () -> Unit = labelTextContent
    // Always passed to the TextField, so a null supportingText still renders an empty Text rather
    // than removing the slot.
    val innerSupportingText: @Composable () -> Unit = {
        Text(
            supportingText ?: "",
            style = TextStyle(
                color = ColorPalette.supportingTextColor(),
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 16.sp,
            )
        )
    }
    // isError is true when isError is true or any supportingText is given, so supportingText =
    // "Required" switches to error colours even with isError = false; a null isError counts as
    // false.
    TextField(
        value = text,
        onValueChange = {
            // Blank input is always accepted; other input must pass the validator and the length limit.
            if (it.isNotBlank()) {
                // The validator runs with the new string as its receiver; with maxLength = 5,
                // "abcdef" (length 6) is rejected. A blank string skips both checks, so six spaces
                // pass even with maxLength = 5.
                if ((validator != null && !it.validator()) ||
                    maxLength != null && it.length > maxLength
                ) {
                    // Returns from the onValueChange lambda only, so the caller's callback is not
                    // called; because value comes from the caller's text, the field keeps showing
                    // the previous text.
                    return@TextField
                }
            }
            onValueChange(it, Unit)
        },
        modifier = innerModifier,
        enabled = enabled,
        label = innerLabel,
        placeholder = innerPlaceholder,
        trailingIcon = innerTrailingIcon,
        supportingText = innerSupportingText,
        visualTransformation = visualTransformation,
        isError = isError == true || supportingText != null,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        colors = colors ?: formTextFieldColors(),
        textStyle = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            fontFamily = IconSets.getDefaultIcons(),
            lineHeight = 20.sp,
        )
    )
}

/**
 * Every container colour is transparent, so only the indicator line, text, label and placeholder
 * change with state. Error states use ColorPalette.errorColor() throughout. Disabled text keeps
 * textColor while its label and placeholder use inactiveColor. Parameters not listed keep the
 * TextFieldDefaults.colors values.
 */
@Composable
internal fun formTextFieldColors(): TextFieldColors {
    return TextFieldDefaults.colors(
        unfocusedContainerColor = Color.Transparent,
        unfocusedIndicatorColor = ColorPalette.inactiveColor(),
        unfocusedTextColor = ColorPalette.textColor(),
        unfocusedLabelColor = ColorPalette.inactiveColor(),
        unfocusedPlaceholderColor = ColorPalette.inactiveColor(),
        focusedContainerColor = Color.Transparent,
        focusedIndicatorColor = ColorPalette.textColor(),
        focusedTextColor = ColorPalette.textColor(),
        focusedLabelColor = ColorPalette.textColor(),
        focusedPlaceholderColor = ColorPalette.textColor(),
        errorContainerColor = Color.Transparent,
        errorIndicatorColor = ColorPalette.errorColor(),
        errorTextColor = ColorPalette.errorColor(),
        errorLabelColor = ColorPalette.errorColor(),
        errorPlaceholderColor = ColorPalette.errorColor(),
        disabledContainerColor = Color.Transparent,
        disabledTextColor = ColorPalette.textColor(),
        disabledLabelColor = ColorPalette.inactiveColor(),
        disabledPlaceholderColor = ColorPalette.inactiveColor()
    )
}
