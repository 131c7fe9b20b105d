/*
 * Draws a round filter chip for one delivery option and reports taps through onSelect. It keeps no
 * selection state of its own, so the caller must pass selected and change it. The selected flag
 * thickens and darkens the border and shows a check icon before the label.
 */
package app.ui.store

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.support.appClickable
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun StoreFilterComposable(
    modifier: Modifier = Modifier,
    type: DeliveryOption,
    selected: Boolean,
    onSelect: () -> Unit
) {
    // Clip comes before appClickable, so whatever that modifier draws is cut to the circle.
    // Selected draws a 2 dp black border; otherwise it is 1 dp in unselectedBorder.
    Box(modifier = modifier
        .background(
            color = Color.White,
            shape = CircleShape
        )
        .border(
            width = (if (selected) 2f else 1f).dp,
            color = if (selected) Color.Black else ColorPalette.unselectedBorder,
            shape = CircleShape
        )
        .clip(
            shape = CircleShape
        )
        .appClickable { onSelect() },
        contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon fades and expands in or out as selected changes, so the chip widens and the
            // label shifts. A null contentDescription leaves only the text for accessibility
            // services.
            AnimatedVisibility(
                visible = selected
            ) {
                Icon(imageVector = Icons.Default.Check, contentDescription = null)
            }
            // Every DeliveryOption other than CCE gets the door_to_door string.
            Text(
                text = stringResource(if (type == DeliveryOption.CCE) R.string.cce_delivery else R.string.door_to_door),
                style = TextStyle(
                    color = ColorPalette.filterText,
                    fontSize = 16.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp)
            )
        }
    }
}
