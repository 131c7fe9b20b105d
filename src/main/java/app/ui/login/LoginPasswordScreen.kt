/*
 * Renders the password step of login as one composable: a toolbar, a loading indicator or error
 * message taken from LoginState, headings, a password field, a forgot-password link and a submit
 * button. The typed password lives in local Compose state and leaves the screen only through
 * onLogin when the button is pressed. Screen-view events go to FirebaseTracker once on entry and
 * again when an error branch appears.
 */
package app.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import analytics.pages.PageType2 as PageType
import nl.brisavio.customer.app.R
import app.analytics.FirebaseTracker
import app.compose.support.singleClickable as debounceClickable
import app.form2.passwordField
import app.ui.common.ErrorMessage
import app.ui.common.KVLoading
import app.ui.common.KVToolbar
import app.ui.common.ToolbarItem
import app.ui.common.kvButton
import nl.brisavio.customer.app.ui.main.LoginState
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun LoginPasswordScreen(
        state: LoginState,
        isCheckout: Boolean = false,
        onLogin: (String) -> Unit = { _ -> },
        onForgotPassword: () -> Unit = {},
        onBack: () -> Unit = {},
        onOpenCustomerService: () -> Unit,
) {
    // Plain remember keeps the text across recompositions but not across activity recreation, so a
    // rotation clears the field.
    var password by remember { mutableStateOf("") }

    // Track which login page was shown
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once when the screen enters composition, so a later change of
        // isCheckout is not logged again.
        if (!isCheckout) FirebaseTracker.logScreenView(PageType.LoginPage())
        else FirebaseTracker.logScreenView(PageType.CheckoutMemberLoginPage())
    }

    // The toolbar's single item calls onOpenCustomerService, while onActionClick is passed onBack.
    Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                KVToolbar(
                        actions =
                                listOf(
                                        ToolbarItem(
                                                icon = painterResource(id = R.drawable.ic_arrow_back),
                                                action = onOpenCustomerService,
                                        ),
                                ),
                        onActionClick = onBack,
                )
            },
    ) {
        // padding(it) applies the Scaffold's inner padding so content starts below the toolbar;
        // verticalScroll keeps the lower controls reachable on short screens.
        Column(
                modifier = Modifier.padding(it).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
        ) {
            // While loading, the spinner replaces any error message, but the headings, field and
            // button below are still drawn, with the field and button disabled.
            if (state.isLoading) {
                KVLoading(modifier = Modifier.align(Alignment.CenterHorizontally))
            } else {
                // Copying state.error into a local lets the compiler smart-cast it to non-null
                // inside the check.
                val error = state.error
                if (error != null) {
                    // ErrorMessage appears only when the error has no clickableSpan; the analytics
                    // event below fires in both cases.
                    if (error.clickableSpan == null)
                            ErrorMessage(
                                    text = error.message,
                                    horizontalPadding = 0.dp,
                                    bottomPadding = 16.dp,
                            )
                    // This effect restarts whenever the error branch re-enters composition, so an
                    // error that clears (or is hidden by loading) and comes back is logged again.
                    LaunchedEffect(Unit) { FirebaseTracker.logScreenView(PageType.LoginErrorPage()) }
                }
            }

            Text(
                    text = stringResource(R.string.login_proceed_header),
                    modifier = Modifier.padding(16.dp),
                    style =
                            TextStyle(
                                    fontFamily = IconSets.primaryIcons,
                                    fontWeight = FontWeight(800),
                                    fontSize = 24.sp,
                                    lineHeight = 30.sp,
                                    color = ColorPalette.primaryTextColor(),
                            ),
            )

            Text(
                    text = stringResource(R.string.password),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style =
                            TextStyle(
                                    fontFamily = IconSets.defaultIcons,
                                    fontWeight = FontWeight(700),
                                    fontSize = 21.sp,
                                    lineHeight = 24.sp,
                                    color = ColorPalette.primaryTextColor(),
                            ),
            )

            // Only blankness is checked: "" or "   " disables the button, while any string with
            // one visible character, such as " a", enables it.
            val isPasswordCorrect = password.isNotBlank()
            // The second onChange argument is ignored, and errors is null, so this field never
            // shows its own validation message.
            passwordField(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = password,
                    onChange = { value, _ -> password = value },
                    enabled = !state.isLoading,
                    errors = null,
                    label = stringResource(R.string.login_password),
            )

            // The click modifier comes before padding, so the tappable area includes the 16dp and
            // 32dp padding around the link text.
            Text(
                    text = stringResource(R.string.login_missing_password_description),
                    modifier =
                            Modifier.debounceClickable { onForgotPassword() }
                                    .padding(horizontal = 16.dp, vertical = 32.dp),
                    style =
                            TextStyle(
                                    fontFamily = IconSets.defaultIcons,
                                    fontWeight = FontWeight(400),
                                    fontSize = 16.sp,
                                    lineHeight = 20.sp,
                                    color = ColorPalette.linkColor(),
                                    textDecoration = TextDecoration.Underline,
                            ),
            )

            // The button needs both a non-blank password and no load in progress; onLogin receives
            // the text exactly as typed, surrounding spaces included, so " a " is passed with its
            // spaces.
            kvButton(
                    text = stringResource(R.string.login_missing_password_button_label),
                    style =
                            TextStyle(
                                    fontFamily = IconSets.defaultIcons,
                                    fontWeight = FontWeight(700),
                                    fontSize = 21.sp,
                                    lineHeight = 24.sp,
                                    color = ColorPalette.buttonTextColor(),
                            ),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    enabled = isPasswordCorrect && !state.isLoading,
                    icon = painterResource(id = R.drawable.ic_arrow_right),
                    onClick = { onLogin(password) },
            )
        }
    }
}
