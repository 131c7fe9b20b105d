/*
 * Shows a screen for typing a card number by hand: an illustration, a title, extra text, a number
 * field and a confirm button. The typed number lives only in local Compose state, seeded once from
 * initialCardNumber. The caller owns errorMessage, and any focus gain or edit in the field calls
 * onClearErrors so the caller can drop it. The button unlocks only when the input is exactly max
 * characters long and no error is shown. Pressing it hands the number to onCardNumberChange. A
 * screen view is logged once when the screen enters composition.
 */
package enrollment.manualcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FirebaseTracker
import analytics.pages.PageType2.AddCardManuallyPage
import app.compose.support.keyboardAsState
import app.form2.FormTextField
import app.ui.common.kvButton as AppButton
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun ManualCardScreen(
    modifier: Modifier = Modifier,
    initialCardNumber: String? = null,
    errorMessage: String? = null,
    max: Int = 13,
    onCardNumberChange: (String) -> Unit = {},
    onClearErrors: () -> Unit,
) {
    // Keyed on Unit, so the effect runs once per entry into composition and is not repeated on
    // recomposition; the screen view is logged once each time the screen appears.
    LaunchedEffect(key1 = Unit) {
        FirebaseTracker.logScreenView(AddCardManuallyPage())
    }

    val focusRequester = remember { FocusRequester() }
    val keyboardState by keyboardAsState()
    // remember keeps the first value, so later changes to initialCardNumber are not picked up; a
    // null start becomes an empty field.
    var cardNumber by remember { mutableStateOf(initialCardNumber ?: "") }

    // Recomputed whenever cardNumber changes, using the max captured at first composition; with
    // max 13, twelve characters give false and thirteen give true.
    val isComplete by remember { derivedStateOf { cardNumber.length == max } }

    // Focus the input only when nothing was prefilled and no error is shown
    LaunchedEffect(key1 = Unit) {
        if (initialCardNumber == null && errorMessage == null) {
            // Focusing fires onFocusChanged, which calls onClearErrors, so skipping focus while an
            // error is shown keeps that error visible instead of clearing it at once.
            focusRequester.requestFocus()
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // A null contentDescription leaves the image out of accessibility announcements.
        Image(
            painterResource(id = R.drawable.ic_card_group),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(16.dp)
        )
        Text(
            stringResource(R.string.enrollment_manual_card_title),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                fontSize = 21.sp,
                lineHeight = 24.sp,
                fontFamily = IconSets.defaultIcons,
                fontWeight = FontWeight(700),
                color = ColorPalette.primaryText(),
            )
        )
        Text(
            stringResource(R.string.enrollment_manual_card_extra),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 20.sp,
                fontFamily = IconSets.defaultIcons,
                fontWeight = FontWeight(400),
                color = ColorPalette.primaryText(),
            )
        )
        FormTextField(
            text = cardNumber,
            label = stringResource(R.string.enrollment_manual_card_input),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            supportingText = errorMessage
                ?: if (keyboardState || isComplete) {
                    null
                } else {
                    stringResource(id = R.string.enrollment_manual_card_hint)
                },
            focusRequester = focusRequester,
            maxLength = max,
            onFocusChanged = {
                if (it.isFocused) {
                    // Any focus gain clears errors, including a tap back into the field after a
                    // failed submit.
                    onClearErrors()
                }
            },
            onValueChange = { string, _ ->
                cardNumber = string
                onClearErrors()
            },
        )
        // enabled needs both a complete number and no error; onClick passes the current local
        // cardNumber.
        AppButton(
            text = stringResource(R.string.enrollment_manual_card_add),
            textStyle = TextStyle(
                fontSize = 21.sp,
                lineHeight = 24.sp,
                fontFamily = IconSets.defaultIcons,
                fontWeight = FontWeight(700),
                color = ColorPalette.buttonText(),
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 52.dp),
            enabled = isComplete && errorMessage == null,
            onClick = { onCardNumberChange.invoke(cardNumber) }
        )
    }
}
