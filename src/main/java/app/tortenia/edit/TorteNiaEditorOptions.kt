/*
 * Renders an options panel with an edit row and a delete row, plus a notice shown when editing is
 * not allowed. The private row composable draws both rows; when isEnabled is false it removes
 * click handling and draws them at half alpha. Tapping delete does not delete directly: it sets a
 * remembered flag that shows a confirmation dialog, and only that dialog's confirm button calls
 * onDelete. The dialog text depends on isChildMode.
 */
package app.tortenia.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.compose.support.clickableItem as clickableIf
import app.ui.common.GenericDoubleButtonDialog
import ui.theme.ColorPalette
import ui.theme.IconSets.defaultIcons as DefaultIcons

@Composable
fun TorteNiaEditorOptions(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    isChildMode: Boolean,
    onDelete: () -> Unit,
    onEdit: () -> Unit
) {
    // Remembered flag that controls the confirmation dialog; it survives recomposition but belongs
    // to this composable, so the caller never sees it.
    var isSelected by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The notice appears only in the disabled state, above the two rows.
        if (!isEnabled) {
            Text(
                text = stringResource(R.string.baby_club_not_editable_tooltip),
                style = TextStyle(
                    fontFamily = DefaultIcons,
                    fontWeight = FontWeight.W700,
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    color = ColorPalette.primaryText,
                )
            )
        }

        ChildEditorItem(
            painter = painterResource(id = R.drawable.edit),
            contentDescription = stringResource(R.string.edit_baby_club),
            color = ColorPalette.primaryText,
            isClickable = isEnabled,
            onClick = onEdit
        )

        // Sets the flag instead of calling onDelete, so every delete from this panel passes
        // through the dialog.
        ChildEditorItem(
            painter = painterResource(id = R.drawable.delete),
            contentDescription = stringResource(R.string.delete_baby_club),
            color = ColorPalette.accentText,
            isClickable = isEnabled,
            onClick = { isSelected = true  }
        )

        if (isSelected) {
            // Dismiss only clears the flag; confirm calls onDelete first and then clears the flag,
            // so the dialog closes after the callback returns.
            GenericDoubleButtonDialog(
                title = stringResource(R.string.delete_baby_club_title),
                text = if (isChildMode) stringResource(R.string.delete_baby_club_child_mode_text) else stringResource(R.string.delete_baby_club_parent_mode_text),
                confirmText = stringResource(R.string.delete),
                dismissText = stringResource(R.string.cancel),
                confirmTextColor = ColorPalette.accentText,
                onDismiss = { isSelected = false },
                onConfirm = {
                    onDelete()
                    isSelected = false
                })
        }
    }
}

@Composable
private fun ChildEditorItem(
    painter: Painter,
    contentDescription: String,
    color: Color,
    isClickable: Boolean,
    onClick: () -> Unit
) {
    // The clickable modifier is built and kept only when isClickable is true; otherwise the elvis
    // falls back to a bare Modifier, so a disabled row has no click handling at all rather than a
    // handler that does nothing.
    Row(
        modifier = Modifier
            .clickableIf { onClick() }
            .takeIf { isClickable } ?: Modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon gets no description of its own because the label is in the Text beside it.
        Icon(
            painter = painter,
            contentDescription = null,
            tint =
                if (isClickable) {
                    color
                } else {
                    // Disabled rows set the color's alpha to 0.5, so an opaque color becomes half
                    // transparent; the label below uses the same rule so icon and text match.
                    color.copy(alpha = 0.5f)
                }
        )
        // weight(1f) lets the label take all row width left after the icon.
        Text(
            text = contentDescription,
            modifier = Modifier
                .weight(1f),
            style = TextStyle(
                fontFamily = DefaultIcons,
                fontWeight = FontWeight.W700,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                color =
                    if (isClickable) {
                        color
                    } else {
                        color.copy(alpha = 0.5f)
                    },
            )
        )
    }
}
