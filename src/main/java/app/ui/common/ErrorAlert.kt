/*
 * Shows a modal error dialog with a bold title and one centered button. A dismiss request and a
 * button press both call onBack, so the caller closes the dialog by no longer composing it there.
 * A null title shows empty text, and a null buttonText falls back to "OK".
 */
package app.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette

@Composable
fun KVErrorAlert(title: String?, buttonText: String? = null, onBack: () -> Unit) {
    // Back presses and taps outside the dialog arrive through onDismissRequest, so they are
    // handled the same way as the button.
    AlertDialog(
        onDismissRequest = onBack,
        confirmButton = {
            Box(
                Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Button(
                    onClick = onBack,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ColorPalette.button
                    ),
                ) {
                    // The explicit White color overrides the textPrimary color inside the style,
                    // so the label is drawn white on the button color.
                    Text(
                        text = buttonText ?: "OK",
                        color = Color.White,
                        style = TextStyle(
                            color = ColorPalette.textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = AppFonts.fontFamily,
                        )
                    )
                }
            }
        }, title = {
            Text(
                text = title ?: "",
                style = TextStyle(
                    color = ColorPalette.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppFonts.fontFamily,
                )
            )
        })
}
