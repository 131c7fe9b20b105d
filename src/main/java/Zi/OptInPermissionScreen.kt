/*
 * Shows the opt-in permissions step. Everything it displays is read from a BecomeMemberState, and
 * every user action goes out through a callback lambda, so the screen keeps no state of its own.
 * The offers switch and the terms checkbox appear only when their fields are present. A text link,
 * a submit button and a cancel text button always follow. Checked and enabled values come only
 * from state, so a toggle changes on screen only after the caller updates the state it passes back
 * in. A screen view is logged when the screen enters composition.
 */
package Zi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.common.KVButton
import app.ui.common.KVButtonSecondary as KVButtonText
import app.ui.common.KVTextLink
import app.ui.enrollment.BecomeMemberState
import app.form2.KVFormCheckBox
import nl.brisavio.customer.app.ui.form.KVFormToggler as KVFormSwitch
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.analytics.FirebaseTracker
import analytics.pages.PageType2

@Composable
fun OptInPermissionScreen(
    state: BecomeMemberState,
    modifier: Modifier = Modifier,
    titleAction: () -> Unit = {},
    primaryAction: () -> Unit = {},
    optionAction: () -> Unit = {},
    tertiaryAction: () -> Unit = {},
    inputHandler: (String) -> Unit = { _ -> }
) {
    // Track the page view once when the screen enters composition
    LaunchedEffect(Unit) {
        // Keying the effect on Unit means recompositions, such as those caused by toggling, do not
        // log again. Leaving and re-entering composition does log again.
        FirebaseTracker.logScreenView(PageType2.OptInPage())
    }
    
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.activity_opt_in_permissions_title),
            modifier = Modifier.padding(16.dp),
            style = TextStyle(
                color = ColorPalette.primaryTextColor(),
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 30.sp
            ),
        )

        // The switch is skipped entirely when offersField is null, and a null title is shown as
        // empty text. onCheckedChange drops the new boolean and just calls titleAction, so the
        // caller must flip isOffersChecked itself.
        state.offersField?.let { offers ->
            KVFormSwitch(
                checked = state.isOffersChecked,
                text = offers.title.orEmpty(),
                label = offers.label,
                modifier = Modifier.padding(16.dp),
                onCheckedChange = { titleAction() }
            )
        }

        // Both termsCheckField and its label must be non-null for the checkbox to show. Toggling
        // goes to primaryAction, while taps on links in the text hand a String to inputHandler.
        state.termsCheckField?.label?.let { termsCheck ->
            KVFormCheckBox(
                isChecked = state.isTermsChecked,
                text = termsCheck,
                modifier = Modifier.padding(16.dp),
                onToggleCheckbox = primaryAction,
                onTermsAndConditionsClick = inputHandler,
            )
        }

        // This link reports to the same inputHandler as the terms checkbox, so the handler can
        // only tell the two sources apart by the string it receives.
        KVTextLink(
            text = stringResource(R.string.activity_opt_in_permissions_password_reset),
            style = TextStyle(
                color = ColorPalette.primaryTextColor(),
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 16.sp
            ),
            modifier = Modifier.padding(horizontal = 16.dp),
            onClickLink = inputHandler
        )

        // Whether the button is enabled comes solely from state.isSubmitEnabled. A click calls
        // optionAction, not primaryAction, which belongs to the checkbox.
        KVButton(
            text = stringResource(id = R.string.activity_opt_in_permission_submit),
            textStyle = TextStyle(
                color = ColorPalette.buttonTextColor(),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 24.sp
            ),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            enabled = state.isSubmitEnabled,
            onClick = optionAction
        )

        // Cancel is disabled only while state.isLoading is true. The submit button does not check
        // isLoading.
        KVButtonText(
            text = stringResource(id = R.string.activity_opt_in_permission_cancel),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = TextStyle(
                fontSize = 21.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 24.sp
            ),
            enabled = !state.isLoading,
            onClick = tertiaryAction
        )
    }
}
