package app.ui.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.cart.CartPromotionComposable
import app.ui.common.standardPrice
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.gartetra.asw.consumer2.network.model.cart.CartPromotion

@Composable
fun DiscountsListComposable(
    modifier: Modifier = Modifier,
    title: String? = null,
    discountValue: String,
    showDivider: Boolean = false,
    appliedPromotions: List<CartPromotion>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        title?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                style = TextStyle(
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight(700),
                    color = ColorPalette.primary(),
                    fontSize = 24.sp,
                    lineHeight = 30.sp
                )
            )
        }

        // Drawn even when title is null, so the section always opens with a divider.
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth(),
            thickness = 1.dp,
            color = ColorPalette.divider(),
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.core_label_checkout_discounts),
                modifier = Modifier.Companion.weight(1f),
                style = TextStyle(
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight.W700,
                    color = ColorPalette.primary(),
                    fontSize = 21.sp,
                    lineHeight = 24.sp
                )
            )
            // discountValue is passed through as an already formatted string; both discount flags
            // are forced on for this row.
            standardPrice(
                modifier = Modifier,
                price = discountValue,
                includeWellnessDiscount = true,
                includeDiscounts = true
            )
        }

        // Unlike the top divider this one has no horizontal padding, so it spans the full width of
        // the column.
        HorizontalDivider(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            thickness = 1.dp,
            color = ColorPalette.divider(),
        )

        // The promotion list lives in a LazyColumn inside a Column; it needs a bounded height from
        // its parent, since nested vertical scrolling with infinite height constraints throws at
        // measure time.
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        ) {
            // One CartPromotionComposable per promotion in list order; an empty list renders only
            // the trailing spacer, leaving the header and discount total above.
            items(appliedPromotions) { promotion ->
                CartPromotionComposable(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    promotion = promotion,
                    showDivider = showDivider
                )
            }
            // A trailing empty item keeps the list with at least one entry.
            item {
                Spacer(modifier = Modifier)
            }
        }
    }
}
