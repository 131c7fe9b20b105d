/*
 * Lays out the member's name as a 24sp bold line above a row that pairs the points label with the
 * balance, with everything 16dp from the edges.
 */
package app.account.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

/** Member header of the club page: [text] (the member's name) above the points balance [index]. */
@Composable
fun MyKVMemberHeader(text: String, index: Int, modifier: Modifier = Modifier) {
    // spacedBy puts 8dp between the name and the points row only, not above or below them.
    Column(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = text,
            style = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.W700, fontFamily = Fonts.fontFamily(), color = ColorPalette.primaryText()),
        )
        // The label and the number are separate Texts 8dp apart, so they can carry different
        // weights.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = stringResource(R.string.total_user_points), style = TextStyle(fontSize = 16.sp, color = ColorPalette.primaryText()))
            // index.toString() adds no grouping: 12500 points shows as 12500, and a negative
            // balance keeps its minus sign.
            Text(
                text = index.toString(),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.W700, color = ColorPalette.primaryText()),
            )
        }
    }
}
