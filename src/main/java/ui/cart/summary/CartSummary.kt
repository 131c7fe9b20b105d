/*
 * Draws a cart summary strip as a Compose composable. A row holds a highlighted total, a plain
 * subtotal, and a constraint-laid button that can have a shipping note beside it. A divider sits
 * over the strip's top edge. All content comes from the parameters, and the only callback,
 * onGoToCheckout, fires from the button.
 */
package ui.cart.summary

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.ui.cart.FulfillmentType
import app.ui.common.kvButton
import app.ui.common.standardPrice
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.dividerColor as DividerColor
import ui.theme.ColorPalette.textSecondary as ShippingTextColor
import ui.theme.ColorPalette.textSecondary as SubTotalTextColor
import ui.theme.ColorPalette.textPrimary as TotalTextColor

@Composable
fun cartSummary(
    modifier: Modifier = Modifier,
    cartType: FulfillmentType,
    total: String,
    subTotal: String,
    shipping: String? = null,
    showDiscount: Boolean = false,
    isLoading: Boolean = false,
    onGoToCheckout: () -> Unit
){
    // A Box is used so the divider declared after the Row can overlay the Row's top edge rather
    // than stack below it.
    Box(modifier = modifier) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, bottom = 24.dp))
            {
                Text(stringResource(R.string.totalprice), style = TextStyle(color = TotalTextColor, fontSize = 13.sp, fontWeight = FontWeight(700), fontFamily = AppFontFamily, lineHeight = 16.sp))
                // The total is the only price drawn with isHighlighted = true, which sets it apart
                // from the subtotal.
                standardPrice(modifier = Modifier.padding(top = 4.dp), text = total, isHighlighted = true, originalPrice = null, showOriginalPrice = false)
            }

            Column(modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, bottom = 24.dp))
            {
                Text(stringResource(R.string.subTotalPrice), style = TextStyle(color = SubTotalTextColor, fontSize = 13.sp, fontWeight = FontWeight(700), fontFamily = AppFontFamily, lineHeight = 16.sp))
                standardPrice(modifier = Modifier.padding(top = 4.dp), text = subTotal, originalPrice = null, showOriginalPrice = false)
            }
            Spacer(modifier = Modifier.weight(1f))


            // ConstraintLayout lets the shipping note align its top and bottom edges with the
            // button's.
            ConstraintLayout(modifier = Modifier.fillMaxWidth().align(Alignment.CenterVertically).padding(start = 32.dp, end = 16.dp)) {
                val (left, right) = createRefs()
                // Clicks reach onGoToCheckout only when showDiscount is true, because that flag
                // also sets the button's enabled state.
                kvButton(
                    modifier = Modifier.constrainAs(left) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        height = Dimension.fillToConstraints
                    },
                    text = if (!isLoading) stringResource(if (cartType==FulfillmentType.ONLINE) R.string.shipping else R.string.packagingfees) else stringResource(R.string.loading),
                    textStyle = TextStyle(color = Color.LightGray, fontSize = 16.sp, fontWeight = FontWeight(700), fontFamily = AppFontFamily, lineHeight = 20.sp),
                    height = 36.dp,
                    enabled = showDiscount,
                    onClick = onGoToCheckout
                )

                // The note shows exactly when the button is disabled. With showDiscount false the
                // note appears and the button ignores taps, and with it true the button is active
                // and the note is hidden.
                if(showDiscount.not()){
                    Text(
                        modifier = Modifier.padding(top = 4.dp).constrainAs(right) {
                            start.linkTo(left.end)
                            top.linkTo(left.top)
                            bottom.linkTo(left.bottom)
                            height = Dimension.fillToConstraints
                        },
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        text = shipping ?: stringResource(R.string.freeshipping),
                        maxLines = 2,
                        style = TextStyle(color = ShippingTextColor, fontSize = 13.sp, fontWeight = FontWeight(400), fontFamily = AppFontFamily, lineHeight = 16.sp)
                    )
                }
            }
        }

        // Aligned TopCenter inside the Box, the 1dp divider is drawn after the Row and so paints
        // over its top edge.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            thickness = 1.dp,
            color = DividerColor
        )
    }
}
