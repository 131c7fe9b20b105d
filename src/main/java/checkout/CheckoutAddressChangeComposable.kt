/*
 * Draws a bordered checkout card that shows a name above a formatted address, with a pencil icon
 * at the end of the row. Tapping the icon calls onAddressEdit. The card does not change the
 * address itself; the caller supplies the new data and recomposes.
 */
package checkout

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ext.formatAddress
import com.gartetra.asw.consumer2.network.model.address.Address
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.compose.support.clickAction as onClick
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape

@Composable
fun CheckoutAddressChange(
    modifier: Modifier = Modifier,
    name: String,
    address: Address?,
    onAddressEdit: () -> Unit,
) {
    // The outer Column only draws the 1dp border with 8dp rounded corners. Any size or placement
    // comes from the caller's modifier.
    Column(
        modifier = modifier
            .border(
                1.dp,
                ColorPalette.border,
                RoundedCornerShape(8.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take all the width the icon leaves free. The 16dp
            // end padding keeps long addresses from running into the icon.
            Column(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .weight(1f),
            ) {
                Text(
                    text = name,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight(400),
                        color = ColorPalette.textPrimary,
                        lineHeight = 20.sp
                    )
                )
                // A null address renders an empty string rather than dropping the line. The 8dp
                // top gap stays, so the card keeps the same layout with or without an address.
                Text(
                    text = address?.formatAddress(true) ?: "",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight.W400,
                        color = ColorPalette.textPrimary,
                        lineHeight = 20.sp
                    )
                )
            }
            // Color.Unspecified draws the pencil drawable in its own colours. This icon carries
            // the only click handler the composable adds, so taps elsewhere on the card do nothing
            // here.
            Icon(
                painter = painterResource(R.drawable.pencil),
                contentDescription = "edit icon",
                tint = Color.Unspecified,
                modifier = Modifier
                    .clip(CircleShape)
                    .onClick { onAddressEdit() }
            )

        }
    }
}
