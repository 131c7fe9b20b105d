/*
 * Renders the page shown when a change-password link has expired: a bold title, a body paragraph
 * and two full-width buttons stacked in a Column. The screen holds no state of its own. The first
 * button forwards to onRepeat and the second to onLogin, so the caller decides where each leads. A
 * screen view for the invalid-link page is logged to FirebaseTracker when the screen enters
 * composition.
 */
package app.ui.changepassword

import app.analytics.FirebaseTracker
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.kvButton as Button
import nl.brisavio.customer.R
import ui.theme.ColorPalette
import ui.theme.IconSets
import analytics.pages.PageType2 as PageType

/**
 * The caller's modifier is applied only to the outer Column; the texts and buttons build their own
 * modifiers from a fresh Modifier, so caller padding or size does not reach them.
 */
@Composable
fun ExpiredLinkScreen(
    modifier: Modifier = Modifier,
    onRepeat: () -> Unit,
    onLogin: () -> Unit,
) {
    // Keyed on Unit, the effect runs once each time the screen enters composition and is not
    // repeated on recomposition, so the view is logged once per showing rather than once per
    // redraw.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType.InvalidLinkPage())
    }
    Column(
        modifier = modifier,
    ) {
        Text(
            text = stringResource(R.string.change_password_expired_title),
            style =
                TextStyle(
                    fontSize = 24.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Bold,
                    color = ColorPalette.textPrimary,
                    lineHeight = 30.sp,
                ),
        )
        // The 24 dp top padding here and on the first button sets the gaps between title, body and
        // buttons.
        Text(
            text = stringResource(R.string.change_password_expired_body),
            modifier =
                Modifier
                    .padding(top = 24.dp),
            style =
                TextStyle(
                    fontSize = 16.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Normal,
                    color = ColorPalette.textPrimary,
                    lineHeight = 20.sp,
                ),
        )
        Button(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
            onClick = {
                onRepeat()
            },
            text = stringResource(R.string.change_password_expired_repeat_cta),
            style =
                TextStyle(
                    fontSize = 21.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Black,
                    color = Color.White,
                    lineHeight = 24.sp,
                ),
            backgroundColor = ColorPalette.primaryButton,
            cornerRadius = 0.dp,
        )
        // Vertical padding of 16 dp leaves 16 dp between the two buttons and another 16 dp below
        // the last one.
        Button(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
            onClick = {
                onLogin()
            },
            backgroundColor = ColorPalette.secondaryButton,
            borderColor = ColorPalette.secondaryButtonBorder,
            text = stringResource(R.string.change_password_expired_login_cta),
            style =
                TextStyle(
                    fontSize = 21.sp,
                    fontFamily = IconSets.secondaryIcons,
                    fontWeight = FontWeight.Bold,
                    color = ColorPalette.secondaryButtonText,
                    lineHeight = 24.sp,
                ),
        )
    }
}
