/*
 * A composable text link. It shows a fixed customer-service label, is clickable with 12 dp of
 * vertical padding, and takes its style from textStyle with underline and centring always applied
 * on top.
 */
package common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/** The order screens' secondary action, an underlined text link to customer service. */
@Composable
fun SecondaryTextButton(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = IconSets.fontFamily, lineHeight = 20.sp),
    onClick: () -> Unit,
) {
    // copy overrides only decoration and alignment, so a caller's textStyle keeps its colour, size
    // and font but cannot remove the underline. Because clickable comes before padding, taps on
    // the padded area also count.
    Text(
        text = stringResource(R.string.account_menu_customer_service),
        modifier = modifier.clickable(onClick = onClick).padding(vertical = 12.dp),
        style = textStyle.copy(textDecoration = TextDecoration.Underline, textAlign = TextAlign.Center),
    )
}
