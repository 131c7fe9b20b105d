/*
 * Fills an AccountPromo with the club sign-up title and description from resources.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.account.ui.AccountPromo

/** Invitation to join the club, shown instead of the loyalty card; closable. */
@Composable
fun LoyaltySignUpBanner(modifier: Modifier = Modifier, onDismiss: () -> Unit, onAction: () -> Unit) {
    // The close button is always shown; onAction is passed as onClick and onDismiss as the close
    // handler.
    AccountPromo(
        modifier = modifier,
        title = stringResource(R.string.joinKVClub),
        text = stringResource(R.string.dialog_promote_club_description),
        showClose = true,
        onClick = onAction,
        onDismiss = onDismiss
    )
}
