/*
 * Turns a list of form Field models into a wrapping flow layout of headings, per-field messages,
 * titles, one input chosen by FieldType, and captions. Each field gets a remembered
 * FormFieldDescriptor, built from the field and the shared updatedData map. The descriptor
 * supplies the inputs with the current value, display label and tooltip. User actions leave only
 * through the callbacks (onFieldChange, onFieldFocus, onTooltipClick, onStringChange), and the
 * renderer keeps no typed values of its own. The caller must pass changes back through
 * updatedData, errors and messages for them to show. Validation text comes from errors, narrowed
 * per field by filterByField.
 */
package app.form2

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.keyboardAsState
import app.ui.common.TooltipModel
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.forms.models.FormError
import com.gartetra.asw.consumer2.forms.models.constraint.FieldType
import ui.theme.ColorPalette
import ui.theme.IconSets
import org.jsoup.Jsoup

/**
 * Renders an optional headline and subheadline, then each field in list order: ABOVE messages,
 * title, override title or subtitle, the input for its type, caption, BELOW messages. A type not
 * handled by the when below gets no input, but its titles, captions and messages still show.
 * Never skipped: the step's use case writes the typed values into the same [updatedData] map, so an
 * unchanged argument can still hold new values.
 */
@NonSkippableComposable
@Composable
fun FormFieldsRenderer(
    fields: List<Field>,
    modifier: Modifier = Modifier,
    headline: String? = null,
    subheadline: String? = null,
    stateMap: HashMap<String, KVFormCustomProperties>? = null,
    errors: List<FormError> = listOf(),
    updatedData: Map<String, Any?>,
    fieldWeights: Map<String, Float>? = null,
    fieldTitles: Map<String, String>? = null,
    fieldCaptions: Map<String, String>? = null,
    messages: List<FieldError>? = null,
    placeholders: Map<String, String>? = null,
    onTooltipClick: (TooltipModel) -> Unit = { _ -> },
    onFieldChange: (Field, Any) -> Unit = { _, _ -> },
    onStringChange: (String) -> Unit = {},
    onFieldFocus: (Field) -> Unit = { _ -> },
) {
    // Each field input gets fillMaxWidth(weight), so inputs with fractional weights can share a
    // row, while the default 1f takes a whole row; rows are 16dp apart and there is no horizontal
    // gap.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The context is read once here and used inside the remember blocks below to resolve the
        // string resources for ABOVE and BELOW messages.
        val context = LocalContext.current
        // Jsoup.parse(...).text() drops HTML tags and decodes entities, so a headline such as
        // "<b>Your details</b>" shows as plain "Your details".
        if (headline != null) {
            Text(
                text = Jsoup.parse(headline).text(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                style = TextStyle(
                    color = ColorPalette.colorCharcoal,
                    fontSize = 24.sp,
                    fontFamily = IconSets.defaultIcons,
                    fontWeight = FontWeight(700),
                    lineHeight = 30.sp,
                ),
            )
        }
        // The subheadline gets the same HTML stripping as the headline, but with a regular 16sp
        // weight instead of bold 24sp.
        if (subheadline != null) {
            Text(
                text = Jsoup.parse(subheadline).text(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                style = TextStyle(
                    color = ColorPalette.colorCharcoal,
                    fontSize = 16.sp,
                    fontFamily = IconSets.defaultIcons,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp,
                ),
            )
        }
        // Composables inside this loop are remembered by their position in the call order, so the
        // descriptor is keyed on the field as well; when a different Field lands at the same
        // index, its descriptor is rebuilt.
        for (field in fields) {
            // Only field is a key here; passing a different updatedData map instance for the same
            // field does not recreate the descriptor.
            val fieldDescriptor = remember(field) {
                FormFieldDescriptor(
                    field = field,
                    updatedFields = updatedData,
                )
            }
            // keyboardAsState is called once per field, so every field in the list sets up its own
            // keyboard observer and its own effect.
            val isKeyboardOpen by keyboardAsState()
            val focusManager = LocalFocusManager.current
            // Drop focus once the keyboard has been dismissed
            LaunchedEffect(isKeyboardOpen) {
                if (!isKeyboardOpen) {
                    focusManager.clearFocus()
                }
            }
            // The whole messages list is scanned for every field. A message appears only when both
            // its fieldName equals field.name and its position is ABOVE.
            if (messages != null) {
                for (message in messages) {
                    if (message.fieldName == field.name) {
                        if (message.fieldPosition == FieldPosition.ABOVE) {
                            // The message's errorMessage is matched to a FieldErrorType by enum
                            // name. A name with no matching entry yields null, and that message is
                            // silently not shown.
                            val errorMessage = remember(message.errorMessage.name) {
                                FieldErrorType.entries.find { it.name == message.errorMessage.name }
                            }
                            if (errorMessage != null) {
                                // Resolved strings are cached per FieldErrorType; the subtitle
                                // stays null when the type has no subtitleRes.
                                val errorText = remember(errorMessage) {
                                    FieldErrorMessage(
                                        title = context.getString(errorMessage.titleRes),
                                        subtitle = errorMessage.subtitleRes?.let { context.getString(it) },
                                    )
                                }
                                FieldErrorComposable(
                                    modifier = Modifier,
                                    fieldErrorMessage = errorText,
                                )
                            }
                        }
                    }
                }
            }
            // Only DATE fields fall back to their label as a title. A DATE field with a null title
            // and the label "Birth date" shows "Birth date" here, while a TEXT field with a null
            // title shows nothing here and uses its label as a placeholder instead.
            val showTitle = field.title ?: if (field.type == FieldType.DATE) field.label else null
            showTitle?.let {
                Text(
                    text = Jsoup.parse(it).text(),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        fontSize = 21.sp,
                        lineHeight = 24.sp,
                        fontFamily = IconSets.defaultIcons,
                        fontWeight = FontWeight(700),
                        color = ColorPalette.colorCharcoal,
                    ),
                )
            }
            // An entry in fieldTitles replaces field.subtitle, not field.title, so both can
            // appear. Text returns Unit, so the let is non-null whenever a title exists, and the
            // subtitle branch runs only when the map has no entry. Neither string is
            // HTML-stripped.
            fieldTitles?.get(field.name)?.let { title ->
                Text(
                    text = title,
                    style = TextStyle(
                        fontSize = 21.sp,
                        lineHeight = 24.sp,
                        fontFamily = IconSets.defaultIcons,
                        fontWeight = FontWeight(700),
                        color = ColorPalette.colorCharcoal,
                    ),
                )
            } ?: field.subtitle?.let { subtitle ->
                Text(
                    text = subtitle,
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        fontFamily = IconSets.defaultIcons,
                        fontWeight = FontWeight(400),
                        color = ColorPalette.colorCharcoal,
                    ),
                )
            }
            // Fields missing from fieldWeights, or every field when the map is null, get 1f (full
            // width); a weight of 0.5f asks for half the row width.
            val weight = fieldWeights?.get(field.name) ?: 1f
            val fieldModifier = Modifier.fillMaxWidth(weight)
            when (field.type) {
                FieldType.PASSWORD -> {
                    // PASSWORD hands every violated message to the field, whereas TEXT, NUMBER and
                    // DATE use only the first one.
                    val textFieldErrors = errors.filterByField(field)
                    val colors = formTextFieldColors()
                    val warningIcon = painterResource(R.drawable.icon_24_warning)
                    // The tooltip is parsed here only to decide whether to show the icon; the
                    // click handler parses it again, so a click uses the descriptor's value at
                    // click time.
                    val tooltip = fieldDescriptor.parseTooltip()
                    passwordField(
                        text = fieldDescriptor.valueAsString,
                        label = fieldDescriptor.displayLabel,
                        modifier = fieldModifier,
                        errors = textFieldErrors,
                        trailingIcon = if (tooltip != null && !tooltip.isEmpty()) {
                            warningIcon
                        } else {
                            null
                        },
                        colors = colors,
                        onChange = { text, _ -> onFieldChange(field, text) },
                        onIconClick = {
                            fieldDescriptor.parseTooltip()?.let {
                                onTooltipClick(it)
                            }
                        },
                    )
                }

                // The keyboard type comes from field.keyboardType() and the Done action is fixed.
                // The placeholders map supplies helper text under the input, keyed by field name,
                // not the placeholder, which is the display label.
                FieldType.TEXT -> {
                    val errorText = errors.filterByField(field).firstOrNull()
                    val description = placeholders?.get(field.name)
                    val colors = formTextFieldColors()
                    val warningIcon = painterResource(R.drawable.icon_24_warning)
                    val tooltip = fieldDescriptor.parseTooltip()
                    KVFormTextField(
                        text = fieldDescriptor.valueAsString,
                        placeholder = fieldDescriptor.displayLabel,
                        modifier = fieldModifier,
                        kvTextFieldFormat = KeyboardOptions(
                            keyboardType = field.keyboardType(),
                            imeAction = ImeAction.Done,
                        ),
                        isError = !errorText.isNullOrEmpty(),
                        errorDescriptionText = errorText,
                        iconRight = if (tooltip != null && !tooltip.isEmpty()) {
                            warningIcon
                        } else {
                            null
                        },
                        interActiveIcon = true,
                        descriptionText = description,
                        colors = colors,
                        onFocusChange = { if (!it.isFocused) onFieldFocus(field) },
                        onValueChange = { text, _ -> onFieldChange(field, text) },
                        onIconClick = {
                            fieldDescriptor.parseTooltip()?.let {
                                onTooltipClick(it)
                            }
                        },
                    )
                }

                // NUMBER matches TEXT except for a fixed numeric keyboard and the decimal handling
                // in onValueChange.
                FieldType.NUMBER -> {
                    val errorText = errors.filterByField(field).firstOrNull()
                    val description = placeholders?.get(field.name)
                    val colors = formTextFieldColors()
                    val warningIcon = painterResource(R.drawable.icon_24_warning)
                    val tooltip = fieldDescriptor.parseTooltip()
                    KVFormTextField(
                        text = fieldDescriptor.valueAsString,
                        placeholder = fieldDescriptor.displayLabel,
                        modifier = fieldModifier,
                        kvTextFieldFormat = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ),
                        isError = !errorText.isNullOrEmpty(),
                        errorDescriptionText = errorText,
                        iconRight = if (tooltip != null && !tooltip.isEmpty()) {
                            warningIcon
                        } else {
                            null
                        },
                        interActiveIcon = true,
                        descriptionText = description,
                        colors = colors,
                        onFocusChange = { if (!it.isFocused) onFieldFocus(field) },
                        onValueChange = { text, _ -> onFieldChange(field, text.replace(",", ".")) },
                        onIconClick = {
                            fieldDescriptor.parseTooltip()?.let {
                                onTooltipClick(it)
                            }
                        },
                    )
                }

                // The DATE field is marked required when any constraint has type "required"; null
                // constraints count as not required.
                FieldType.DATE -> {
                    val textFieldErrors = errors.filterByField(field)
                    DateField(
                        modifier = fieldModifier,
                        dateString = fieldDescriptor.valueAsString,
                        colors = formTextFieldColors(),
                        errorMessage = textFieldErrors.firstOrNull(),
                        isRequired = field.constraints?.any { it.type == "required" } ?: false,
                        onIconClick = {
                            fieldDescriptor.parseTooltip()?.let { onTooltipClick(it) }
                        },
                        onDateChanged = { date -> onFieldChange(field, date) },
                    )
                }

                // The options come from the descriptor's field values as they are, and a selection
                // is reported as the option's name, not the option object.
                FieldType.RADIO -> {
                    val warningIcon = painterResource(R.drawable.icon_24_warning)
                    val tooltip = fieldDescriptor.parseTooltip()
                    KVFormRadio(
                        options = fieldDescriptor.field.values,
                        selectedOption = fieldDescriptor.valueAsString,
                        modifier = fieldModifier,
                        iconRight = if (tooltip != null && !tooltip.isEmpty()) {
                            warningIcon
                        } else {
                            null
                        },
                        onValueChange = { onFieldChange(field, it.name) },
                        onIconClick = {
                            fieldDescriptor.parseTooltip()?.let {
                                onTooltipClick(it)
                            }
                        },
                    )
                }

                FieldType.TOGGLER -> {
                    Toggler(
                        isChecked = fieldDescriptor.rawValue?.toString()?.toBooleanStrictOrNull() ?: field.defaultValue?.toBooleanStrictOrNull() ?: false,
                        header = fieldDescriptor.displayLabel,
                        modifier = fieldModifier,
                        onToggleClick = { isChecked ->
                            onFieldChange(fieldDescriptor.field, isChecked)
                        },
                    )
                }

                // The checkbox uses the same strict stored, then default, then false rule as the
                // toggle.
                FieldType.CHECKBOX -> {
                    KVFormStatefulCheckBox(
                        title = fieldDescriptor.displayLabel,
                        clicked = fieldDescriptor.rawValue?.toString()?.toBooleanStrictOrNull() ?: field.defaultValue?.toBooleanStrictOrNull() ?: false,
                        modifier = fieldModifier,
                        onClickFlip = { isChecked ->
                            onFieldChange(fieldDescriptor.field, isChecked)
                        },
                        onClickOn = onStringChange,
                    )
                }

                // SELECT gets no fieldModifier, so fieldWeights has no effect on it. Null values
                // become an empty option list and a null placeholder becomes an empty string.
                FieldType.SELECT -> {
                    KVFormSelect(
                        options = field.values ?: listOf(),
                        value = fieldDescriptor.valueAsString,
                        placeholder = field.placeholder ?: "",
                        label = field.label,
                        onSelect = { onFieldChange(field, it.name) },
                        onTooltip = {
                            fieldDescriptor.parseTooltip()?.let {
                                onTooltipClick(it)
                            }
                        },
                    )
                }

                else -> Unit
            }
            // The caption from fieldCaptions is shown as plain text under the input, without HTML
            // stripping.
            fieldCaptions?.get(field.name)?.let { caption ->
                Text(
                    text = caption,
                    style = TextStyle(
                        fontSize = 13.sp,
                        lineHeight = 16.sp,
                        fontFamily = IconSets.defaultIcons,
                        fontWeight = FontWeight(400),
                        color = ColorPalette.colorCharcoal,
                    ),
                )
            }
            // This mirrors the ABOVE pass, but keeps only messages placed BELOW, which appear
            // after the input and caption.
            if (messages != null) {
                for (message in messages) {
                    if (message.fieldName == field.name) {
                        if (message.fieldPosition == FieldPosition.BELOW) {
                            val errorMessage = remember(message.errorMessage.name) {
                                FieldErrorType.entries.find { it.name == message.errorMessage.name }
                            }
                            if (errorMessage != null) {
                                val errorText = remember(errorMessage) {
                                    FieldErrorMessage(
                                        title = context.getString(errorMessage.titleRes),
                                        subtitle = errorMessage.subtitleRes?.let { context.getString(it) },
                                    )
                                }
                                FieldErrorComposable(
                                    modifier = Modifier,
                                    fieldErrorMessage = errorText,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Keeps messages for this field whose violated flag is exactly true, so a null flag counts as not
 * violated. Null messages are dropped and the list order is preserved. An empty list means no
 * error.
 */
@Composable
private fun List<FormError>.filterByField(field: Field) = this
    .filter { it.fieldName == field.name && it.violated == true }
    .mapNotNull { it.message }
