/*
 * Shows a full-height modal bottom sheet that asks the user to delete their account, with a second
 * confirmation step. AccountDeletionSheet builds the sheet state and hosts AccountDeletionScreen
 * as its content. On the screen, the delete button only sets a local flag. The flag opens a
 * two-button dialog, and onDeleteAccount runs only when that dialog is confirmed.
 */
package accountdeletion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.GenericDoubleButtonDialog
import app.ui.common.KVButtonPrimary as PrimaryButton
import app.ui.common.R
import app.ui.common.ModalBottomSheet as modalBottomSheet
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Centres a warning icon, a title, a message and a full-width delete button in a column. Being
 * private, it is reached only through AccountDeletionSheet.
 */
@Composable
@Suppress("LongMethod")
private fun AccountDeletionScreen(
    modifier: Modifier = Modifier,
    onDeleteAccount: () -> Unit
) {
    // True while the confirmation dialog is showing. It is kept with remember, so it survives
    // recomposition but starts as false again whenever this composable re-enters composition.
    var isConfirmed by remember { mutableStateOf(false) }

    // The 16.dp padding is added after the caller's modifier, so any modifier passed in wraps
    // around this inset.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Warning Icon
        Icon(
            painter = painterResource(id = app.ui.common.R.drawable.warning_icon),
            contentDescription = "warning icon",
            tint = Color.Unspecified
        )
        // Title
        Text(
            text = stringResource(R.string.delete_account_title),
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(
                color = ColorPalette.primaryTextColor(),
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.primaryIcons,
                lineHeight = 30.sp
            )
        )
        // Message Body
        Text(
            text = stringResource(R.string.delete_account_message),
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(
                color = ColorPalette.primaryTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.primaryIcons,
                lineHeight = 20.sp
            )
        )

        // Button
        PrimaryButton(
            text = stringResource(R.string.delete_account_button),
            modifier = Modifier
                .padding(
                    top = 16.dp,
                    bottom = 16.dp
                )
                .fillMaxWidth(),
            style = TextStyle(
                color = Color.White,
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.primaryIcons,
                lineHeight = 24.sp
            ),
            onClick = {
                isConfirmed = true
            }
        )
    }

    // The dialog is emitted after the Column rather than inside it, so it is not one of the
    // stacked items. It appears on any recomposition where the flag is true.
    if (isConfirmed) {
        // Both callbacks clear the flag, so either choice closes the dialog. Only onConfirm
        // forwards to onDeleteAccount, and it clears the flag first, so the dialog is gone even if
        // the caller keeps the sheet open.
        GenericDoubleButtonDialog(
            title = stringResource(R.string.deletion_confirmation_title),
            text = stringResource(R.string.deletion_confirmation_message),
            confirmText = stringResource(R.string.delete_account_button),
            dismissText = stringResource(R.string.cancel),
            confirmTextColor = ColorPalette.errorColor(),
            onConfirm = {
                isConfirmed = false
                onDeleteAccount()
            },
            onDismiss = { isConfirmed = false }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountDeletionSheet(
    modifier: Modifier = Modifier,
    onDeleteAccount: () -> Unit,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded removes the half-open stop, and PartiallyExpandedCheck returns false
    // for any move to PartiallyExpanded. Together they leave the sheet either hidden or fully
    // expanded.
    val modalState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = PartiallyExpandedCheck
    )
    // The two values the content lambda receives are ignored, and the caller's modifier goes to
    // the inner screen rather than to the sheet itself.
    modalBottomSheet(
        sheetState = modalState,
        onDismiss = onDismiss,
        sheetContent = { _, _ ->
            AccountDeletionScreen(modifier, onDeleteAccount)
        }
    )
}
