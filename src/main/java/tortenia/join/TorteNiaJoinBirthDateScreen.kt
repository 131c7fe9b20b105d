/*
 * Collects a birth date for one club join step: a title, a subtitle, a numeric date field and a
 * next button. The typed text is kept in local state and also reported on every change. Validity,
 * the error flag and loading all come from the caller, so this composable judges nothing about the
 * date.
 */
package tortenia.join

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.form2.KVFormTextField
import app.tortenia.DueDateError
import app.ui.common.KVButton
import app.ui.common.KVLoading
import nl.brisavio.customer.R
import ui.theme.ColorPalette

/**
 * Baby club join step: the (expected) birth date. Each edit goes to [onBirthDateChanged]; the
 * button ([onSelectBirthDate]) is enabled once the date is valid and nothing is loading. The
 * info icon calls [onTooltip].
 */
@Composable
fun TorteNiaJoinBirthDateScreen(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    isLoading: Boolean,
    dateError: DueDateError? = null,
    isValidForm: Boolean,
    onBirthDateChanged: (String) -> Unit,
    onSelectBirthDate: () -> Unit,
    onTooltip: () -> Unit,
) {
    // The field starts empty each time the composable enters composition and keeps the typed text
    // across recompositions; the caller cannot prefill it.
    var date by remember { mutableStateOf("") }
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(text = title, style = TextStyle(color = ColorPalette.textPrimary(), fontSize = 21.sp, fontWeight = FontWeight.Bold))
        Text(text = subtitle, style = TextStyle(color = ColorPalette.textPrimary(), fontSize = 16.sp))
        // The number keyboard only shapes input and nothing filters it, so any text reaches
        // onBirthDateChanged; a non-null dateError only switches on the error look, and its
        // content is not shown here.
        KVFormTextField(
            text = date,
            placeholder = stringResource(R.string.campaign_description_list_birth_date),
            modifier = Modifier.fillMaxWidth(),
            kvTextFieldFormat = KeyboardOptions(keyboardType = KeyboardType.Number),
            isError = dateError != null,
            iconRight = painterResource(R.drawable.ic_info),
            interActiveIcon = true,
            onValueChange = { value, _ ->
                date = value
                onBirthDateChanged(value)
            },
            onIconClick = onTooltip,
        )
        // While loading, the button is not drawn, so onSelectBirthDate cannot fire again until
        // isLoading clears.
        if (isLoading) {
            KVLoading()
        } else {
            // enabled depends only on isValidForm; the branch above handles the loading case.
            KVButton(
                text = stringResource(R.string.baby_club_expected_child_next),
                textStyle = TextStyle(color = ColorPalette.primaryButtonTextColor(), fontSize = 16.sp, fontWeight = FontWeight.Bold),
                modifier = Modifier.fillMaxWidth(),
                enabled = isValidForm,
                onClick = onSelectBirthDate,
            )
        }
    }
}
