/*
 * Adapters that give the form screens KV-named inputs built on shared components: the text fields
 * wrap FormTextField, the select wraps FormSelect, the check box wraps KVFormCheckbox and the
 * switch wraps the common Toggler, while the radio row is built here. Most of them only rename
 * parameters. keyboardType picks a keyboard from a field name, and the radio and switch labels
 * share one text style.
 */
package app.form2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.Label
import form.FormSelect
import ui.theme.ColorPalette
import ui.theme.IconSets

/** Keyboard of a form text field, from its name: e-mail and phone fields get their own keyboards. */
fun Field.keyboardType(): KeyboardType = when {
    // These are case-insensitive substring tests and e-mail is checked first: "workEmail" gives
    // Email, "mobilePhone" gives Phone, and "emailOrPhone" gives Email.
    name.contains("email", ignoreCase = true) -> KeyboardType.Email
    name.contains("phone", ignoreCase = true) -> KeyboardType.Phone
    else -> KeyboardType.Text
}

/**
 * A form text field: [placeholder] is its label, [descriptionText] its placeholder and
 * [errorDescriptionText] the message under it. The icon is tappable only when [interActiveIcon].
 */
@Composable
fun KVFormTextField(
    text: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    kvTextFieldFormat: KeyboardOptions = KeyboardOptions.Default,
    isError: Boolean = false,
    errorDescriptionText: String? = null,
    iconRight: Painter? = null,
    interActiveIcon: Boolean = false,
    descriptionText: String? = null,
    colors: TextFieldColors? = null,
    onFocusChange: ((FocusState) -> Unit)? = null,
    onValueChange: (String, Any) -> Unit = { _, _ -> },
    onIconClick: () -> Unit = {},
) {
    // Names shift here: placeholder becomes the label, descriptionText the placeholder and
    // errorDescriptionText the supporting text. The end icon's tap handler is always set, but it
    // calls onIconClick only while interActiveIcon is true, and the field is always single-line.
    FormTextField(
        text = text,
        label = placeholder,
        modifier = modifier,
        keyboardOptions = kvTextFieldFormat,
        isError = isError,
        supportingText = errorDescriptionText,
        painter = iconRight,
        singleLine = true,
        colors = colors,
        placeholder = descriptionText,
        onFocusChanged = onFocusChange,
        onValueChange = onValueChange,
        onEndIconClick = { if (interActiveIcon) onIconClick() },
    )
}

/**
 * A code field (the gift card's typed entry): [FormTextField] under the names it passes, with [icon] at its end;
 * Done on the keyboard calls [onDone].
 */
@Composable
fun KVFormTextField(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    supportingText: String? = null,
    icon: Painter? = null,
    iconTint: Color? = null,
    maxLength: Int? = null,
    focusRequester: FocusRequester? = null,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    onValueChange: (String, Any) -> Unit = { _, _ -> },
    onDone: () -> Unit = {},
) = FormTextField(
    text = value,
    label = label,
    modifier = modifier,
    keyboardOptions = keyboardOptions,
    keyboardActions = KeyboardActions(onDone = { onDone() }),
    supportingText = supportingText,
    painter = icon,
    endIconTint = iconTint,
    singleLine = true,
    focusRequester = focusRequester,
    maxLength = maxLength,
    onFocusChanged = onFocusChanged,
    onValueChange = onValueChange,
)

/** One radio button per option ([Label.label] shown, [Label.name] selected); the icon opens the tooltip. */
@Composable
fun KVFormRadio(
    options: List<Label>?,
    selectedOption: String,
    modifier: Modifier = Modifier,
    iconRight: Painter? = null,
    onValueChange: (Label) -> Unit = {},
    onIconClick: () -> Unit = {},
) {
    // All options and the tooltip icon sit side by side in one Row, 16dp apart and vertically
    // centred.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null option list draws no buttons, though the icon still appears if one is given.
        options.orEmpty().forEach { option ->
            Row(
                modifier = Modifier.selectable(selected = option.name == selectedOption) { onValueChange(option) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both the row and the button report a tap, so tapping the label also selects, and
                // an option that is already selected is reported again. Selection compares each
                // name with selectedOption, so options that share a name are shown selected
                // together.
                RadioButton(selected = option.name == selectedOption, onClick = { onValueChange(option) })
                // The visible text is label; name is used only for the selection match.
                Text(text = option.label, style = formInputTextStyle())
            }
        }
        if (iconRight != null) {
            // With no content description, accessibility services do not announce the icon; its
            // taps go to onIconClick.
            Icon(
                painter = iconRight,
                contentDescription = null,
                modifier = Modifier.noRippleClickable(onIconClick),
                tint = ColorPalette.defaultIconTint(),
            )
        }
    }
}

/** A switch with its [header] as label. */
@Composable
fun Toggler(
    isChecked: Boolean,
    header: String,
    modifier: Modifier = Modifier,
    onToggleClick: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the header all the leftover width, which pushes the switch to the row's
        // end.
        Text(text = header, modifier = Modifier.weight(1f), style = formInputTextStyle())
        // This call is qualified because this function is also named Toggler and the common one is
        // not imported.
        app.ui.common.Toggler(checked = isChecked, onCheckChange = onToggleClick)
    }
}

/** A check box that keeps its own checked state; link taps in [title] go to [onClickOn]. */
@Composable
fun KVFormStatefulCheckBox(
    title: String,
    clicked: Boolean,
    modifier: Modifier = Modifier,
    onClickFlip: (Boolean) -> Unit,
    onClickOn: (String) -> Unit = {},
) {
    // Only renames: clicked is passed as isChecked, onClickFlip as onValueChange and onClickOn as
    // the terms-and-conditions link handler.
    KVFormCheckbox(
        label = title,
        isChecked = clicked,
        modifier = modifier,
        onValueChange = onClickFlip,
        onTermsAndConditionsClick = onClickOn,
    )
}

/** A drop-down choice of [options] ([FormSelect]); [value] is the selected option's name. */
@Composable
fun KVFormSelect(
    options: List<Label>,
    value: String,
    placeholder: String,
    label: String?,
    modifier: Modifier = Modifier,
    onSelect: (Label) -> Unit,
    onTooltip: () -> Unit = {},
) = FormSelect(modifier, options, value, placeholder, label, onSelect, onTooltip)

/**
 * Shared by the radio labels and the switch header: 16sp text on a 20sp line height, with a fresh
 * TextStyle built on each call.
 */
private fun formInputTextStyle() = TextStyle(
    color = ColorPalette.textColor(),
    fontSize = 16.sp,
    fontFamily = IconSets.defaultIcons,
    lineHeight = 20.sp,
)
