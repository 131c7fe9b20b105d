/*
 * Shows an out-of-stock notice. CartOutOfStockPopup places OutOfStockComposable inside
 * modalBottomSheet and passes the caller's single onDismiss callback to both the sheet's dismiss
 * handler and the OK button. The content is a scrollable, full-width column that holds a warning
 * icon, a bold title, a body text about orders in process, and an OK button.
 */
package app.ui.cart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette
import app.ui.common.KVButton as actionButton
import app.ui.common.modalBottomSheet

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun CartOutOfStockPopup(onDismiss: () -> Unit) {
    // The content lambda ignores both arguments that modalBottomSheet passes to it. onDismiss is
    // wrapped in a new lambda for the sheet but passed unchanged to the content.
    modalBottomSheet(
        onDismiss = { onDismiss() },
        content =  { _, _ ->
            OutOfStockComposable(onDismiss = onDismiss)
        })
}

@Composable
internal fun OutOfStockComposable(modifier: Modifier = Modifier,  onDismiss: () -> Unit) {
    // verticalScroll lets the column scroll when the icon, texts and button are taller than the
    // space given, for example on short screens or with large font scaling. The padding insets the
    // whole column by 16 dp on each side.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
    ) {
        // The tint replaces the drawable's own colours with the theme's warning colour. The
        // contentDescription is a fixed string, not a string resource.
        Icon(painter = painterResource(id = R.drawable.shortage),
            contentDescription = "warning icon",
            modifier = Modifier.size(84.dp).align(Alignment.Start),
            tint = ColorPalette.warning()
        )
        // The title uses 24 sp bold (weight 700) text and sits 16 dp below the icon.
        Text(text = stringResource(R.string.item_currently_out_of_stock),
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(
                fontSize = 24.sp,
                lineHeight = 30.sp,
                fontFamily = AppFonts.textFamily(),
                fontWeight = FontWeight(700),
                color = ColorPalette.textColor()
            )
        )
       // The body text uses 16 sp regular (weight 400) text and sits 16 dp below the title.
       Text(text = stringResource(R.string.in_process_order_affected),
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 20.sp,
                fontFamily = AppFonts.textFamily(),
                fontWeight = FontWeight(400),
                color = ColorPalette.textColor()
            )
       )
        // Tapping OK calls onDismiss directly. The vertical padding adds 24 dp above and below the
        // full-width button.
        actionButton(text = stringResource(R.string.ok), textStyle = TextStyle(
            fontSize = 21.sp,
            lineHeight = 24.sp,
            fontFamily = AppFonts.buttonFamily(),
            fontWeight = FontWeight(700),
            color = ColorPalette.buttonTextColor()
        ), onClick = onDismiss,
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = 24.dp),
            containerColor = ColorPalette.buttonColor(),
            borderColor = ColorPalette.borderColor(),
        )
    }
}
