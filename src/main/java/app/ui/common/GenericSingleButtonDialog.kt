package app.ui.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A generic confirm (single button) dialog.
 *
 * @param modifier to modify the default dialog.
 * @param title title.
 * @param content content.
 * @param buttonText text for a single, good case button.
 * @param textColor color for non-interactive text.
 * @param buttonTextColor color for the button text.
 * @param buttonColor color for the button and the dialog background.
 * @param onDismiss when dialog has been dismissed (e.g., taped out of the dialog) or the button was clicked.
 */
@Composable
fun GenericSingleButtonDialog(modifier: Modifier = Modifier, title: String, content: String, buttonText: String,
                              textColor: Color = ColorPalette.textPrimary, buttonTextColor: Color = ColorPalette.textPrimary,
                              buttonColor: Color = ColorPalette.buttonColor, onDismiss: () -> Unit) {
    // Both a tap outside the dialog and the single button call onDismiss, so the caller cannot
    // tell them apart and needs to handle only one close path. The button color is also used as
    // the dialog's container color, so the button shows against a background of its own color.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        confirmButton = {
            Button(
                onClick = onDismiss,
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonColor
                )
            ) {
                // fillMaxWidth with TextAlign.Start left-aligns the label across the whole button
                // width instead of centering it. Font size and weight match the title, 21sp at
                // weight 700.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText,
                    style = TextStyle(
                        color = buttonTextColor,
                        textAlign = TextAlign.Start,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.defaultIcons,
                        lineHeight = 24.sp,
                    )
                )
            }
        },
        title = {
            Text(
                text = title,
                style = TextStyle(
                    color = textColor,
                    fontSize = 21.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.defaultIcons,

                    lineHeight = 24.sp,
                )
            )
        },
        text = {
            Text(
                text = content,
                style = TextStyle(
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.defaultIcons,
                    lineHeight = 20.sp,
                )
            )
        },
        containerColor = buttonColor,
    )
}
