/*
 * Draws a bordered card for an order's pickup store, with the brand logo and the order's delivery
 * address on the left and a chevron on the right. When showDetails is true, the card also shows a
 * divider and the StoreOrderOpening block, which receives the same order. The card keeps no state
 * of its own and reads only the order model it is given, so it recomposes whenever that model
 * changes.
 */
package app.ui.orders

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.compose.support.ignoreHorizontalPadding
import app.ui.popup.noRippleClickable
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.store.StoreOrderOpeningComposable as StoreOrderOpening
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun OrderDetailsPickupStoreComposable(
    modifier: Modifier = Modifier,
    order: OnlineOrderEntryUiModel,
    showDetails: Boolean = true
) {
    // The outer Box draws only the 1 dp border with 8 dp rounded corners. All inner spacing comes
    // from the Column's 16 dp padding, so the content sits 16 dp inside the border on every side.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(width = 1.dp, color = ColorPalette.border, shape = RoundedCornerShape(8.dp))
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this column all the row width left over after the 22 dp
                // chevron. A long address therefore wraps inside the column and does not push the
                // chevron out of the card.
                Column(modifier = Modifier.weight(1f)) {
                    Icon(
                        painter = painterResource(R.drawable.brand_logo_outlined),
                        contentDescription = "examplebrand outlined logo",
                        tint = Color.Unspecified
                    )

                    // orEmpty() turns a null deliveryAddress into an empty string. The Text still
                    // lays out, so the 16 dp top padding under the logo is kept either way.
                    Text(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                        text = order.deliveryAddress.orEmpty(),
                        style = TextStyle(
                            color = ColorPalette.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            lineHeight = 20.sp,
                            fontFamily = IconSets.primaryIcons
                        )
                    )
                }
                // The chevron has a null contentDescription, so accessibility services treat it as
                // decoration and do not announce it.
                Icon(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        // Click is consumed without any action
                        .noRippleClickable { },
                    painter = painterResource(R.drawable.chevron_right_outline),
                    contentDescription = null,
                    tint = ColorPalette.textPrimary
                )
            }

            // With showDetails false, the card ends after the logo-and-address row. Because the
            // parameter defaults to true, callers must pass false explicitly to hide the opening
            // details.
            if (showDetails) {
                // ignoreHorizontalPadding receives 16 dp, the same value as the enclosing Column's
                // horizontal padding, so the two must be changed together.
                Divider(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .ignoreHorizontalPadding(16.dp)
                        .fillMaxWidth(),
                    thickness = 1.dp,
                    color = ColorPalette.border
                )

                // The opening block gets the whole order and a 16 dp gap below the divider.
                StoreOrderOpening(
                    modifier = Modifier.padding(top = 16.dp),
                    order = order
                )
            }
        }
    }
}
