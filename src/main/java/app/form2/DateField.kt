/*
 * Renders a date input as three numeric text fields for day, month and year, followed by an info
 * icon and a line of error text. The fields are seeded once from the parsed `dateString` and then
 * live only in local state. A derived value joins the three parts through `formatter` into a
 * formatted date, or null when the parts form no valid date. Each recomputation passes that
 * result, or an empty string, to `onDateChanged`. The same value drives both the red state of the
 * fields and the message shown below them.
 */
package app.form2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ext.toIntOrZero
import app.ui.popup.noRippleClickable
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.errorColor as FormErrorColor

@Composable
fun DateField(
		modifier: Modifier = Modifier,
		dateString: String? = null,
		formatter: DateFormatter = DateFormatter(),
		colors: TextFieldColors? = null,
		errorMessage: String? = null,
		isRequired: Boolean = true,
		onIconClick: () -> Unit = {},
		onDateChanged: (String) -> Unit = {}
) {
	// Remembered without keys, so a later change to `dateString` does not reset the fields.
	val date = remember { dateString?.run(formatter::parse) }
	// Seeded without padding, so a parsed day 5 shows as "5" until the field loses focus.
	var day by remember {
		mutableStateOf(date?.dayOfMonth?.toString().orEmpty())
	}
	var month by remember {
		mutableStateOf(date?.monthValue?.toString().orEmpty())
	}
	var year by remember {
		mutableStateOf(date?.year?.toString().orEmpty())
	}
	
	// Empty while the parts are incomplete, null when they form no valid date,
	// otherwise the formatted date
	val error = remember {
		// Blank or partial input yields "" and never reaches the formatter, so an unfinished date
		// is not flagged as invalid.
		derivedStateOf {
			if (day.isBlank() && month.isBlank() && year.isBlank())
				""
			else (
				if (day.isBlank() || month.isBlank() || year.isBlank())
					""
				else {
					val days = day.toIntOrZero()
					val months = month.toIntOrZero()
					val years = year.toIntOrZero()
					
					formatter.parseComponents(years, months, days)
						?.run { formatter.format(this) }
				}
			)
				.also { onDateChanged(it.orEmpty()) }
		}
	}
	
	// True for "" as well, so the fields turn red only when complete parts fail to parse, or when
	// the caller passes `errorMessage`.
	val isValid by remember {
		derivedStateOf { error.value != null }
	}
	
	Column(modifier = modifier) {
		Row(
				horizontalArrangement = Arrangement.spacedBy(16.dp),
				verticalAlignment = Alignment.CenterVertically
		) {
			// Allows at most two characters with a value no greater than 31. On blur "7" becomes
			// "07". "07" is left alone because of the length check, and non-numeric text is left
			// alone because of the fallback to 10.
			FormTextField(
					text = day,
					label = stringResource(R.string.form_date_day).getLabel(isRequired),
					modifier = Modifier.weight(1f),
					keyboardOptions = KeyboardOptions(
							keyboardType = KeyboardType.Number,
							imeAction = ImeAction.Next
					),
					isError = errorMessage != null || isValid == false,
					maxLength = 2,
					validator = { isNotBlank() && toIntOrZero() <= 31 },
					// Pads a single digit with a leading zero once the field loses focus
					onFocusChanged = { state ->
						if (!state.isFocused && day.isNotBlank() && (day.toIntOrNull() ?: 10) < 10 && day.length < 2)
							day = "0$day"
					},
					onValueChange = { value, _ -> if (value.isValidInput()) day = value },
					colors = colors ?: formTextFieldColors()
			)
			
			FormTextField(
					text = month,
					label = stringResource(R.string.form_date_month).getLabel(isRequired),
					modifier = Modifier.weight(1f),
					keyboardOptions = KeyboardOptions(
							keyboardType = KeyboardType.Number,
							imeAction = ImeAction.Next
					),
					isError = errorMessage != null || isValid == false,
					maxLength = 2,
					validator = { isNotBlank() && toIntOrZero() <= 12 },
					onFocusChanged = { state ->
						if (!state.isFocused && month.isNotBlank() && (month.toIntOrNull() ?: 10) < 10 && month.length < 2)
							month = "0$month"
					},
					onValueChange = { value, _ -> if (value.isValidInput()) month = value },
					colors = colors ?: formTextFieldColors()
			)
			
			// Unlike day and month, the year has no range validator and no padding. It is only
			// capped at four characters.
			FormTextField(
					text = year,
					label = stringResource(R.string.form_date_year).getLabel(isRequired),
					modifier = Modifier.weight(1f),
					keyboardOptions = KeyboardOptions(
							keyboardType = KeyboardType.Number,
							imeAction = ImeAction.Done
					),
					isError = errorMessage != null || isValid == false,
					maxLength = 4,
					onValueChange = { value, _ -> if (value.isValidInput()) year = value },
					colors = colors ?: formTextFieldColors()
			)
			
			// The icon only forwards taps to `onIconClick` and has no part in validation.
			Icon(
					painter = painterResource(R.drawable.alert_circle_outline),
					contentDescription = "info",
					modifier = Modifier
							.noRippleClickable { onIconClick() }
							.clip(RoundedCornerShape(360.dp))
			)
		}
		
		Text(
				text = error.value
						.run {
							// Branch order matters here. An incomplete date hides every message,
							// including the caller's `errorMessage`. A null result shows the
							// invalid-date string. Only a fully valid date lets `errorMessage`
							// through.
							when {
								this != null && isBlank() -> null
								isValid == false -> stringResource(R.string.form_date_invalid)
								else -> errorMessage
							}
						}
						.orEmpty(),
				style = TextStyle(
						color = FormErrorColor,
						fontSize = 13.sp,
						fontWeight = FontWeight(400),
						fontFamily = AppFontFamily,
						lineHeight = 16.sp
				)
		)
	}
}

/**
 * Appends an asterisk for required fields, so "Day" becomes "Day*".
 */
@Composable
private fun String.getLabel(isRequired: Boolean) =
		"$this${if (isRequired) "*" else ""}"

/**
 * Rejects any value containing a dot, comma, minus, plus or space, so typing "1-" leaves the
 * previous state unchanged. Other characters pass this check.
 */
private fun String.isValidInput() =
		!(contains(".") || contains(",") ||
				contains("-") || contains("+") || contains(" "))
