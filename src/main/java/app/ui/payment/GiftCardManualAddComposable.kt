/*
 * Shows a screen for entering a gift card code by hand, with an image, a heading, a numeric text
 * field and an add button. The typed code is kept in local state that starts from text, and
 * enoughInput is true only when its length equals codeLength exactly. Submission, by button or
 * keyboard Done, needs enoughInput and a null error. Every edit and every focus gain calls
 * onClearErrors, so the caller is expected to reset error.
 */
package app.ui.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.keyboardAsState
import app.form2.KVFormTextField
import app.ui.common.KVButton
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.ui.binding.PainterResources
import app.ui.binding.StringResources

@Composable
fun GiftCardManualAddComposable(
    modifier: Modifier = Modifier,
    text: String? = null,
    error: String? = null,
    codeLength: Int = 13,
    onCodeChanged: (String) -> Unit = {},
    onGoToScan: () -> Unit,
    onClearErrors: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val isOpen by keyboardAsState()
    // The code is seeded from text only on first composition, and a null text starts it empty.
    // After that, a new text argument does not overwrite what the user typed.
    var code by remember { mutableStateOf(text.orEmpty()) }
    // derivedStateOf re-evaluates only when code changes. With codeLength 13, twelve digits give
    // false and thirteen give true.
    val enoughInput by remember {
        derivedStateOf { code.length == codeLength }
    }
    //used for requesting keyboard
    LaunchedEffect(Unit) {
        // The keyboard is raised only on a fresh entry. If a prefilled code or an error is passed
        // in, focus is not requested. The Unit key makes this run once per entry into composition.
        if (text == null && error == null) {
            focusRequester.requestFocus()
        }
    }
    Column(modifier) {
        Image(
            painter = painterResource(id = PainterResources.giftCard),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp)
        )
        Text(
            text = stringResource(id = StringResources.enter_card_code_manually),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                color = ColorPalette.headingColor(),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 24.sp
            )
        )
        // A passed error always takes the hint slot. Otherwise the card-number hint appears only
        // while the keyboard is closed and the code is incomplete, so an open keyboard or a full
        // code shows no hint.
        val hint = error ?: if (!isOpen && !enoughInput) {
            stringResource(id = StringResources.card_numbers_on_card)
        } else null
        // On Done, a complete code with no error is submitted through onCodeChanged. Any other
        // state, such as 10 of 13 digits, calls onGoToScan instead.
        KVFormTextField(
            value = code,
            label = stringResource(id = StringResources.gift_card_code_hint),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            supportingText = hint,
            icon = painterResource(id = PainterResources.codeFieldIcon),
            iconTint = Color.Black,
            maxLength = codeLength,
            focusRequester = focusRequester,
            onFocusChanged = { if (it.isFocused) onClearErrors() },
            onValueChange = { value, _ ->
                code = value
                onClearErrors()
            },
            onDone = { if (enoughInput && error == null) onCodeChanged(code) else onGoToScan() }
        )
        // The enabled rule matches the onDone check, so the button and the keyboard submit under
        // the same condition.
        KVButton(
            text = stringResource(id = StringResources.add_manually_btn),
            textStyle = TextStyle(
                color = ColorPalette.buttonLabelColor(),
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 24.sp
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            enabled = enoughInput && error == null,
            onClick = { onCodeChanged(code) }
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}
