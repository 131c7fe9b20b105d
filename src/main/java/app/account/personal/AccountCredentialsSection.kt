/*
 * Shows an account credentials header and, when credentials exist, one row for the email and one
 * for the password, each with an underlined edit link. The credentials come from a provider lambda
 * called during composition. The private EditableItem helper only lays out text and forwards taps
 * to onEditEmail or onEditPassword, so no editing happens in this file.
 */
package app.account.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.popup.noRippleClickable
import com.gartetra.asw.consumer2.utils.Credentials
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun AccountCredentialsSection(
    credentialsProvider: () -> Credentials?,
    modifier: Modifier = Modifier,
    onEditEmail: () -> Unit,
    onEditPassword: () -> Unit,
) {
    // The provider is invoked on every composition of this function. A null result leaves only the
    // header visible.
    val credentials = credentialsProvider()
    Column(
        modifier = modifier.then(
            other = Modifier.padding(
                16.dp,
            ),
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.account_credentials),
            style = TextStyle(
                color = ColorPalette.secondaryText,
                fontSize = 21.sp,
                fontWeight = FontWeight(weight = 700),
                fontFamily = IconSets.getDefaultIcons(),
                lineHeight = 24.sp,
            ),
        )

        // A null username is shown as an empty string, not hidden.
        credentials?.let {
            EditableItem(
                title = stringResource(id = R.string.email_address),
                value = it.username.orEmpty(),
                onEdit = onEditEmail,
            )
            // The value is always empty, so the password is never displayed; the row exists only
            // to offer the edit action.
            EditableItem(
                title = stringResource(id = R.string.password),
                value = "",
                onEdit = onEditPassword,
            )
        }
    }
}

/**
 * Lays out a label over a value on the left and an underlined edit link on the right of one row. A
 * tap on the link calls onEdit.
 */
@Composable
private fun EditableItem(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    onEdit: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight of 1f lets the text column take all width the link leaves, so long values
        // wrap instead of pushing the link out.
        Column(
            modifier = Modifier.then(other = Modifier.weight(weight = 1f)),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = ColorPalette.tertiaryText,
                    fontSize = 13.sp,
                    fontWeight = FontWeight(weight = 400),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 16.sp,
                ),
            )
            Text(
                text = value,
                style = TextStyle(
                    color = ColorPalette.secondaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(weight = 400),
                    fontFamily = IconSets.getDefaultIcons(),
                    lineHeight = 20.sp,
                ),
            )
        }
        Text(
            text = stringResource(id = R.string.edit),
            style = TextStyle(
                color = ColorPalette.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight(weight = 400),
                fontFamily = IconSets.getDefaultIcons(),
                textDecoration = TextDecoration.Underline,
                lineHeight = 20.sp,
            ),
            modifier = Modifier.noRippleClickable(onClick = onEdit),
        )
    }
}
