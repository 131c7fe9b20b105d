/*
 * Stacks a bold title, a message and two full-width buttons from top to bottom. It holds no state,
 * and both buttons call the caller's lambdas directly, so showing and hiding the sheet is left to
 * the caller.
 */
package folders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import app.R
import app.ui.common.KVButtonPrimary
import app.ui.common.KVButtonSecondary
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Sheet offered from a folder category that is only sold in stores: it points to the store
 * finder ([onOpenStoreFinder]) or closes ([onClose]).
 */
@Composable
fun StoreFinderBottomSheet(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    onOpenStoreFinder: () -> Unit,
) {
    // The caller's modifier gets 16dp of padding on every side, and the column puts 16dp between
    // each of its four children.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The title uses the primary text colour at 21sp and weight 700.
        Text(
            text = stringResource(R.string.store_locator_title),
            style = TextStyle(
                color = ColorPalette.textPrimary,
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,
            )
        )
        // The message uses the same colour and font family as the title, at 15sp and regular
        // weight.
        Text(
            text = stringResource(R.string.store_locator_message),
            style = TextStyle(
                color = ColorPalette.textPrimary,
                fontSize = 15.sp,
                fontFamily = IconSets.defaultIcons,
            )
        )
        // The primary button comes first, making the store finder the emphasised choice; its click
        // is passed on unchanged.
        KVButtonPrimary(
            text = stringResource(R.string.store_locator_cta),
            modifier = Modifier.fillMaxWidth(),
            onClick = onOpenStoreFinder,
        )
        // This button uses the shared close string and only calls onClose.
        KVButtonSecondary(
            text = stringResource(R.string.close),
            modifier = Modifier.fillMaxWidth(),
            onClick = onClose,
        )
    }
}
