/*
 * Builds the payment screen header as a full-width column with a centered top app bar and a 1dp
 * divider under it. The bar's title comes from PaymentScreenComposableSingletons. Its navigation
 * slot shows BackIconContent wired to onBack, and its actions slot shows the close icon wired to
 * onClose.
 */
package app.ui.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function2
import ui.theme.ColorPalette

internal class PaymentContentLambda(private val onBack: () -> Unit, private val onClose: () -> Unit) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The actions slot calls CloseIconLambda by hand, passing the RowScope receiver,
            // currentComposer and a changed value of 0. This places the close icon in the bar's
            // action row.
            CenterAlignedTopAppBar(
                title = PaymentScreenComposableSingletons.getPaymentScreenLambda1(),
                modifier = Modifier.background(Color.White),
                navigationIcon = {
                    BackIconContent(
                        back = onBack
                    )
                },
                actions = { CloseIconLambda(onClose)(this, currentComposer, 0) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = ColorPalette.topBarBackground())
            )
            // Placed after the bar in the top-arranged column, so the divider sits directly
            // beneath it.
            HorizontalDivider(thickness = 1.dp, color = ColorPalette.dividerColor())
        }
    }
}
