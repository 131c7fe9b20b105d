package ui.cart.order

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets
import androidx.compose.foundation.layout.ColumnScope

internal class OrderCodeCardContent(private val code: String) {

    /**
     * Declared as an extension on ColumnScope, so it can only be called with that receiver in scope.
     */
    @Composable
    fun ColumnScope.render() {
        // The code is inserted into a formatted string resource. Text past three lines is cut
        // using TextOverflow.Ellipsis. The 24sp line height sits just above the 21sp font size.
        Text(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.order_code_is, code),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 21.sp,
                fontWeight = FontWeight.W700,
                fontFamily = IconSets.getPrimaryIcons(),
                lineHeight = 24.sp
            )
        )
    }
}
