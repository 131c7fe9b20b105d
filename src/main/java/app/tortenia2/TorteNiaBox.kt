/*
 * Shows the join screen's box with this app's text and end image and makes the whole box tappable;
 * the click is appended to the caller's modifier, so the caller's own modifiers still apply.
 */
package app.tortenia2

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nl.brisavio.customer.app.R

/** The baby club box of the join screen (tortenia.join.TorteNiaBox), tappable. */
@Composable
fun TorteNiaBox(modifier: Modifier = Modifier, onClick: () -> Unit) {
    tortenia.join.TorteNiaBox(
        modifier = modifier.clickable { onClick() },
        text = stringResource(R.string.baby_club_box_text_for_200s),
        endImage = painterResource(R.drawable.pregnant_hand_for_200s),
    )
}
