/*
 * Draws one cart promotion line. The promotion's message is on the left and its amount is on the
 * right, drawn by standardPrice as a crossed, highlighted price. A divider can follow the line. A
 * null message is shown as empty text. A null amount is passed on as a null price.
 */
package app.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette
import app.ui.common.standardPrice
import androidx.compose.foundation.layout.padding as withInset
import com.gartetra.asw.consumer2.network.model.cart.CartPromotion

/**
 * textStyle defaults to regular 16 sp body text. showDivider defaults to false, so no divider is
 * drawn unless the caller asks for one.
 */
@Composable
fun CartPromotionComposable(
    modifier: Modifier = Modifier,
    promotion: CartPromotion,
    textStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 20.sp,
        fontFamily = AppFonts.textFamily(),
        fontWeight = FontWeight(400),
        color = ColorPalette.textColor()
    ),
    showDivider: Boolean = false
){
    Column(
        modifier = modifier
    ) {
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the message all the row width left after the price is measured. A
            // long message therefore wraps instead of pushing the price out of the row.
            Text( text = promotion.message?: "",
                modifier = Modifier.weight(1.0f),
                style = textStyle,
            )
            // The price is drawn at 16 sp regular weight with the crossed and highlight flags set.
            standardPrice(
                modifier = Modifier,
                price = promotion.amount?.formattedValue,
                price_font_size = 16.sp,
                price_style = FontWeight.W400,
                price_text_crossed = true,
                price_text_hightlight = true
            )
        }
        if (showDivider) {
            // Modifier order matters here. The 16 dp top padding comes first, then fillMaxWidth,
            // then a 16 dp horizontal inset. The line is therefore indented 16 dp from each side
            // of the column's width.
            Divider(modifier = Modifier.padding(top = 16.dp)
                .fillMaxWidth().withInset(horizontal = 16.dp),
                thickness = 1.dp, color = ColorPalette.dividerColor())
        }
    }
}
