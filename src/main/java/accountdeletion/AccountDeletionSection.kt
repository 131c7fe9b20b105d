/*
 * Shows an underlined link text and, once it is tapped, the account deletion sheet. A single
 * remembered flag decides whether the sheet is in the composition, so a tap shows it and the
 * sheet's dismiss removes it again.
 */
package accountdeletion

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.clickableAction
import app.ui.common.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The delete-account link of the personal details page; it opens [AccountDeletionSheet], whose
 * confirmation dialog runs onDeleteAccount.
 */
@Composable
fun AccountDeletionSection(
    modifier: Modifier = Modifier,
    onDeleteAccount: () -> Unit,
) {
    // Starts false, so the sheet is hidden on first composition.
    var isSheetVisible by remember { mutableStateOf(false) }
    // clickableAction comes before padding, so the 16dp padding around the text is part of the
    // tappable area.
    Text(
        text = stringResource(R.string.delete_account_title),
        modifier = modifier.clickableAction { isSheetVisible = true }.padding(16.dp),
        style = TextStyle(
            color = ColorPalette.primaryTextColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            fontFamily = IconSets.primaryIcons,
            textDecoration = TextDecoration.Underline,
            lineHeight = 20.sp,
        ),
    )
    // onDeleteAccount is passed through untouched; this function never calls it itself.
    if (isSheetVisible) {
        AccountDeletionSheet(onDeleteAccount = onDeleteAccount, onDismiss = { isSheetVisible = false })
    }
}
