/*
 * Puts together small parts of the order details: a price alias, the steps block with its optional
 * info row, the order code box and a wrapper for in-store entries.
 */
package app.ui.orders

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.order.ui.OnlineOrderEntryUiModel
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.order.OrderDetail
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/** The order's total with tax. */
val OrderDetail.totalPriceWithTax: Price? get() = totalPrice

/** The order steps ([OrderDetailStepsComposable]); their returns action and, with hasStepsInfo, an info row call onInfoClick. */
@Composable
fun OrderDetailSteps(
    modifier: Modifier = Modifier,
    steps: List<OrderDetailStepUiModel>,
    hasStepsInfo: Boolean,
    onStepsClick: () -> Unit,
    onInfoClick: () -> Unit,
) {
    Column(modifier = modifier) {
        // The returns action of the steps composable is wired to onInfoClick, the same callback
        // the info row uses.
        OrderDetailStepsComposable(steps = steps, onOpenPickupOrderPage = onStepsClick, onOpenReturns = onInfoClick)
        if (hasStepsInfo) {
            // The info row's text is the first step's entry-group title, or empty text when there
            // are no steps or no title.
            noBorderActionButton(text = steps.firstOrNull()?.orderEntryGroup?.title.orEmpty(), actionIcon = painterResource(R.drawable.ic_info), onClick = onInfoClick)
        }
    }
}

/** The in-store order's code in a bordered box, to show at the till. */
@Composable
fun OrderCodeBox(modifier: Modifier = Modifier, code: String) {
    // The border is drawn before the padding, so the 16 dp space sits inside the pearl outline
    // around the centred code.
    Box(modifier = modifier.border(1.dp, ColorPalette.COLOR_PEARL, RoundedCornerShape(8.dp)).padding(16.dp), contentAlignment = Alignment.Center) {
        // The code is shown exactly as given at 24 sp bold, with no formatting or truncation.
        Text(text = code, style = TextStyle(color = ColorPalette.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = IconSets.fontFamily, lineHeight = 30.sp))
    }
}

/** The products bought in store ([InStoreOrderEntriesComposable]). */
@Composable
fun InStoreOrderEntries(modifier: Modifier = Modifier, entries: List<OnlineOrderEntryUiModel>) =
    InStoreOrderEntriesComposable(modifier, entries)
