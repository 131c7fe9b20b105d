/*
 * Draws one product entry: an 80dp image beside a text column with the name, a variant or quantity
 * line, an optional promotion badge and the price, then a button underneath. The composable keeps
 * no state of its own, and a button press hands the same gardetorItem back through onItemClicked
 * so the caller decides what happens.
 */
package app.compose.capture

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.images.getImageUrl
import app.compose.capture.CurrencyAmount as PriceText
import com.gartetra.gardetor.network.model.GardetorItem
import ui.theme.IconSets as ThemeDefaults

@Composable
fun ProductItem(
    gardetorItem: GardetorItem,
    onItemClicked: (GardetorItem) -> Unit,
    modifier: Modifier = Modifier
) {
    val product = gardetorItem.product
    Column(
        modifier = modifier
            .padding(16.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is pinned to the top of the row, while the rest of the row stays
            // vertically centred.
            CaptureUtils.remoteImageWithDefaults(
                modifier = Modifier.size(80.dp).align(Alignment.Top),
                url = getImageUrl(gardetorItem),
            )
            // weight(1f) gives this column all the width left after the 80dp image and the 16dp
            // gap.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    product.name ?: "",
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    fontFamily = ThemeDefaults.fontFamilies,
                    lineHeight = 20.sp
                )
                // With other variants, the variant description is shown, or an empty string if it
                // is null; otherwise the quantity is followed by "stuk", so a quantity of 3 shows
                // "3 stuk".
                Text(
                    text = if (product.hasOtherVariants) product.variantDescription ?: "" else "${gardetorItem.quantity} stuk",
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = 16.sp,
                    fontFamily = ThemeDefaults.fontFamilies,
                    lineHeight = 20.sp
                )
                // The badge appears only for a non-null, non-empty promotion, because a null
                // topPromotion makes the comparison false.
                if (product.topPromotion?.isNotEmpty() == true) {
                    // The first padding sits outside the background as an 8dp gap, and the last
                    // padding insets the text 6dp inside the bordered box; long promotions are cut
                    // to one ellipsized line.
                    Text(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .background(MaterialTheme.colorScheme.secondary, RoundedCornerShape(4.dp))
                            .border(2.dp, MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(4.dp))
                            .padding(6.dp),
                        text = product.topPromotion ?: "",
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp,
                        fontFamily = ThemeDefaults.fontFamilies,
                        lineHeight = 16.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                PriceText(
                    Modifier
                        .padding(top = 8.dp),
                    gardetorItem.product.priceString ?: ""
                )
            }
        }
        // The button sits on its own row below the image and text.
        Row(modifier = Modifier.padding(top = 16.dp)) {
            // 92dp is the 80dp image plus the 16dp row spacing, so the button lines up with the
            // left edge of the text column.
            Spacer(modifier = Modifier.width(92.dp))
            Button(onClick = { onItemClicked(gardetorItem) },
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                content = ButtonContentHolder.buttonContent
            )
        }
    }
}
