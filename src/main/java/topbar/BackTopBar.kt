/*
 * Draws the club toolbar on the toolbar colour as one vertically centred row: an optional back
 * button, the logo, a spacer and an optional account button. The one-argument TopBar in this
 * package calls it with back hidden.
 */
package topbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette

/** The club top bar of a sub page: a back button when [showBack], the logo, the account button when [showAccount]. */
@Composable
fun TopBar(showAccount: Boolean, showBack: Boolean, onAccountClick: () -> Unit, onBackClick: () -> Unit) {
    Surface(color = ColorPalette.toolbarBackground()) {
        // The start padding is 0 when the back button leads the row and 16 dp when the logo does.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = if (showBack) 0.dp else 16.dp, top = 4.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showBack) {
                // The back arrow is the auto-mirrored icon, so it points the other way in
                // right-to-left layouts.
                IconButton(onClick = onBackClick) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
            // The logo and the spacer split the width left after the buttons evenly; fill = false
            // lets the logo take less than its half but never more.
            Image(painter = painterResource(R.drawable.ic_toolbar_logo), contentDescription = null, modifier = Modifier.weight(1f, fill = false))
            Spacer(Modifier.weight(1f))
            if (showAccount) {
                IconButton(onClick = onAccountClick) {
                    Icon(painter = painterResource(R.drawable.ic_user2), contentDescription = stringResource(R.string.account))
                }
            }
        }
    }
}
