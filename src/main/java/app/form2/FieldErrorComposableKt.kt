/*
 * Draws a form field error as a rounded card in the error container colour. The card holds a
 * warning icon on the left, a bold title, and an optional regular-weight subtitle below the title.
 * The caller supplies the text through a FieldErrorMessage and can size or place the card through
 * the modifier.
 */
package app.form2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun FieldErrorComposable(
    modifier: Modifier = Modifier,
    fieldErrorMessage: FieldErrorMessage
) {
    // The caller's modifier applies only to the card; the inner row always uses its own padding
    // and full width.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = ColorPalette.errorContainer()
        )
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint is fixed to Color.Green rather than taken from ColorPalette, so it does not
            // follow the theme.
            Icon(
                painter = painterResource(R.drawable.outline_warning),
                contentDescription = "warning icon",
                tint = Color.Green
            )
            // With weight and fill set to false, the column takes only the remaining width it
            // needs. Long text then wraps beside the icon instead of pushing the icon out of the
            // row.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1f, false)
            ) {
                // The title is set in weight 700 with a 20 sp line height. The subtitle keeps the
                // same size and line height but uses weight 400.
                Text(
                    text = fieldErrorMessage.title,
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    ),
                )
                // When the subtitle is null, no Text is added at all, so its 8 dp top gap
                // disappears too.
                fieldErrorMessage.subtitle?.let { subtitle ->
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(top = 8.dp),
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = IconSets.primaryIcons,
                            lineHeight = 20.sp
                        ),
                    )
                }
            }
        }
    }
}
