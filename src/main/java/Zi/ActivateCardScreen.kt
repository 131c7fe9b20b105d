/*
 * Draws the card-activation step as a centred column. Its picture, its message and the element
 * below the message all depend on the single isLoading flag. While loading, it shows the NFC
 * loading drawable, the loading text and KVLoading. Otherwise it shows the card-activate drawable,
 * the placing text and an NFC tick icon. The composable holds no state. The caller switches the
 * view by recomposing with a new isLoading value.
 */
package Zi

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.common.KVLoading
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun ActivateCardScreen(
    isLoading: Boolean,
    modifier: Modifier = Modifier
) {
    // Padding is applied before fillMaxWidth, so the caller's modifier comes first and the 16dp
    // side insets sit inside the full width.
    Column(
        modifier = modifier
            .padding(
                horizontal = 16.dp,
                vertical = 32.dp
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Card & NFC Icon
        Image(
            painter = if(isLoading) painterResource(id = R.drawable.ic_enrolment_nfc_loading)
            else painterResource(id = R.drawable.ic_enrolment_card_activate),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // Description
        Text(
            text = stringResource(id = if(isLoading) R.string.enrollment_screen_placing_text_loading else R.string.enrollment_screen_placing_text),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = TextStyle(
                color = ColorPalette.primaryTextColor(),
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp
            ),
        )

        // The same flag chose the image and text above, so all three parts always switch together
        // and never show a mixed loading and done state.
        if (isLoading) {
            KVLoading()
        } else {
            // A tint of Color.Unspecified keeps the drawable's own colours instead of recolouring
            // the tick with the current content colour.
            Icon(
                painter = painterResource(id = R.drawable.ic_enrolment_nfc_tick),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                tint = androidx.compose.ui.graphics.Color.Unspecified
            )
        }
    }
}
