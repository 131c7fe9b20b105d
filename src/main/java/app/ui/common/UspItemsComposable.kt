/*
 * Lists delivery options as icon-and-text rows, resolving each option's drawable and string
 * resources while composing.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.delivery.DeliveryOption
import ui.theme.ColorPalette
import ui.theme.IconSets

/** The delivery selling points under the cart and payment totals: one row per option, its icon and its text. */
@Composable
fun UspItemsComposable(modifier: Modifier = Modifier, items: List<DeliveryOption>) {
    // The column always fills the width and spaces rows 8 dp apart; an empty list leaves an empty
    // column.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items.forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The Unspecified tint keeps the drawable's own colours. The icon is decorative,
                // so it has no content description and the text carries the meaning.
                Icon(
                    painter = painterResource(item.icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
                // item.text is a string resource id, so the text follows the device language.
                Text(
                    text = stringResource(item.text),
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 14.sp,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 18.sp,
                    ),
                )
            }
        }
    }
}
