/*
 * Three plain text composables for the account menu: a bold 18sp header, a 12sp footer line, and a
 * guest block that pairs a header with a blue login link.
 */
package accountrows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette

/** Section header of the account menu. */
@Composable
fun AccountTitle(text: String, modifier: Modifier = Modifier) {
    // The style is fixed here; callers supply only the text and the modifier.
    Text(text = text, modifier = modifier, fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

/** Footer line of the account menu (the app version). */
@Composable
fun AccountFooter(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, fontSize = 12.sp, color = ColorPalette.textPrimary())
}

/** The guest's login row: a header, its description and the login link. */
@Composable
fun AccountLoginItem(onLinkClick: () -> Unit, modifier: Modifier = Modifier) {
    // The 16dp horizontal padding applies to both texts; the caller's modifier comes first, so any
    // padding it carries adds to this.
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        Text(text = stringResource(R.string.login_proceed_header), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // clickable precedes the vertical padding, so the 8dp above and below the link text also
        // responds to taps.
        Text(
            text = stringResource(R.string.welcome_btn_login),
            modifier = Modifier.clickable(onClick = onLinkClick).padding(vertical = 8.dp),
            color = ColorPalette.blue
        )
    }
}
