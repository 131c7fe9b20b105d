/*
 * Shows a modal alert dialog with a title, body text and two buttons, confirm and dismiss, each
 * styled with the font from IconSets and colors from ColorPalette unless the caller passes others.
 * The back gesture, a tap outside and the dismiss button all call onDismiss. The dialog stays on
 * screen while this composable is in composition, so the callbacks must hide it, for example by
 * clearing a state flag.
 */
package app.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * All five colors default to palette values. containerColor fills both the dialog surface and both
 * buttons, so the buttons show no separate background. Only the text colors tell them apart.
 */
@Composable
fun GenericDoubleButtonDialog(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    confirmText: String,
    dismissText: String,
    titleColor: Color = ColorPalette.defaultTextColor(),
    textColor:Color = ColorPalette.defaultTextColor(),
    confirmTextColor: Color = ColorPalette.defaultTextColor(),
    dismissTextColor: Color = ColorPalette.defaultTextColor(),
    containerColor: Color = ColorPalette.defaultContainerColor(),
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
)
{
    // The shadow uses the dialog's own shape so it follows the rounded corners rather than a
    // rectangle. The caller's modifier comes first in the chain, and the shadow is added after it.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier.shadow(
            elevation = 6.dp,
            shape = AlertDialogDefaults.shape
        ),
        confirmButton = {
            Button(
                colors = ButtonDefaults.buttonColors(
                    containerColor = containerColor
                ),
                onClick = { onConfirm() }
            ) {
                // fillMaxWidth together with TextAlign.Center centers the label across the whole
                // button. Without it the label would size to its text.
                Text(
                    text = confirmText,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = confirmTextColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.fontFamily(),
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                )
            }

        },
        dismissButton = {
            Button(
                colors = ButtonDefaults.buttonColors(
                    containerColor = containerColor
                ),
                onClick = { onDismiss() }
            ) {
                // Styled exactly like the confirm label, at 21sp on a 24sp line height. A style
                // change must be made in both places to keep the two buttons matching.
                Text(
                    text = dismissText,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = dismissTextColor,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.fontFamily(),
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                )
            }

        },
        title = {
            Text(
                text = title,
                style = TextStyle(
                    color = titleColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.fontFamily(),
                    lineHeight = 24.sp,
                )
            )
        },
        text = {
            Text(
                text = text,
                style = TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.fontFamily(),
                    lineHeight = 20.sp,
                )
            )
        },
        containerColor = containerColor

    )
}
