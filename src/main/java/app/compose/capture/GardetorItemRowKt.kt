/*
 * Renders one GardetorItem as a Compose column of up to three stacked parts. The first is a header
 * row with the image, title, variant or quantity text, an optional promotion badge, the computed
 * line price and an optional switch. The second is a bordered quantity-and-variant selector. The
 * third, a full-width alternatives panel, appears only when the item has more than one
 * alternative. Beyond remembered interaction sources the composable keeps no state, so every value
 * shown comes from the item and the flags passed in, and taps are reported upward through four
 * callbacks.
 */
package app.compose.capture

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ripple as rememberRipple
import androidx.compose.material3.Text as AppText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.shape.OutlineShape
import app.compose.theme.R
import ui.theme.IconSets as GardetorTheme
import app.compose.util.imageUrl
import com.gartetra.gardetor.network.model.GardetorItem
import com.gartetra.gardetor.network.model.GardetorProduct
import java.util.Locale

/**
 * Callers own the checked state: the switch displays isChecked and only reports changes through
 * onCheckedChanged, so it will not change visually unless the caller passes the new value back in.
 * With showToggle false the switch is replaced by fixed-width empty space.
 */
@Composable
fun GardetorItemRow(
    gardetorItem: GardetorItem,
    modifier: Modifier = Modifier,
    showToggle: Boolean = true,
    isChecked: Boolean = true,
    onCheckedChanged: (Boolean) -> Unit,
    onAlternativesClicked: (GardetorItem) -> Unit,
    onVariantClicked: (GardetorItem) -> Unit,
    onProductClicked: (GardetorProduct) -> Unit
) {
    // This one rounded shape clips the whole card, so the ripple of the card-wide click stays
    // inside 8 dp corners.
    val clipShape = RoundedCornerShape(8.dp)

    val p = gardetorItem.product

    // Order matters here: the outer 8 dp padding comes before clip and clickable, so that margin
    // is neither clipped nor tappable. The Column below adds another 8 dp inside the tappable
    // area, giving 16 dp from the caller's bounds to the content.
    var mod = modifier.padding(8.dp).
    clip(clipShape).
    clickable {
        // Unlike the selector and alternatives callbacks, this one receives only the product, not
        // the surrounding item with its quantity.
        onProductClicked(p)
    }

    Column(modifier = mod.padding(8.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is a fixed 80 dp square aligned to the row top, so a taller text column
            // beside it does not re-center it vertically. The item's variant-loading flag and a
            // URL derived from the item are passed through.
            remoteImageWithDefaults(
                modifier = Modifier
                    .size(80.dp)
                    .align(Alignment.Top),
                isLoading = gardetorItem.isVariantLoading,
                url = imageUrl(gardetorItem)
            )

            Column(modifier = Modifier.weight(1f)) {

                // The line total is unit price times quantity, formatted to two decimals under the
                // UK locale so the separator is a dot. For example, a price of 2.5 with quantity 3
                // gives the label "7.50".
                val itemPriceStr = String.format(Locale.UK, "%.2f", gardetorItem.product.priceValue * (gardetorItem.quantity))

                // Title
                Text(
                    text = gardetorItem.product.name ?: "",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = GardetorTheme.Fonts.light,
                    lineHeight = 20.sp
                )

                // Variant
                val tv = if (p.hasOtherVariants) {
                    // A product with other variants shows its variant description, or an empty
                    // line if that is null. Otherwise the quantity is shown with a fixed suffix,
                    // so quantity 3 yields "3 stuk".
                    p.variantDescription ?: ""
                } else {
                    gardetorItem.quantity.toString() + " stuk"
                }
                AppText(tv,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    fontFamily = GardetorTheme.Fonts.light,
                    maxLines = 1
                )

                // The badge is drawn only for non-null, non-empty promotion text. The elvis inside
                // only satisfies the String parameter type.
                if (!p.topPromotion.isNullOrEmpty()) {
                    Text(
                        text = p.topPromotion ?: "",
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .background(MaterialTheme.colorScheme.surfaceBright, RoundedCornerShape(4.dp))
                            .border(2.dp, MaterialTheme.colorScheme.onSurface, RoundedCornerShape(4.dp))
                            .padding(6.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = GardetorTheme.Fonts.light,
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        textAlign = TextAlign.Start
                    )
                }

                CurrencyAmount(modifier = Modifier.padding(top = 8.dp),
                    label = itemPriceStr)

            }

            // When the switch is hidden, the 52 dp spacer takes its place so the weighted text
            // column beside it does not widen into that space.
            if (showToggle) {
                ToggleSwitch(checked = isChecked, onCheckedChange = onCheckedChanged)
            } else {
                Spacer(Modifier.width(52.dp))
            }
        }

        Row {
            // This indent starts the selector 92 dp in, past the 80 dp image, instead of at the
            // card's left edge.
            Spacer(Modifier.width(92.dp))
            // variant selector
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .border(1.dp, Color.Black, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false)
                    ) {
                        // The selector reports the whole item. Because its padding comes after
                        // clickable, the full padded box responds to taps, not just the text.
                        onVariantClicked(gardetorItem)
                    }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f lets the quantity and variant text take all free width, which pushes
                // the dropdown icon to the selector's end.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // quantity
                    Text(text = gardetorItem.quantity.toString(), fontSize = 16.sp, fontWeight = FontWeight(700), fontFamily = GardetorTheme.Fonts.light)
                    // The quantity and this "x" sit with no spacing, so quantity 2 reads "2x". The
                    // variant description follows only when other variants exist.
                    Text(text = "x", fontSize = 16.sp, fontWeight = FontWeight(700), fontFamily = GardetorTheme.Fonts.light, textAlign = TextAlign.Start)
                    // variant
                    if (p.hasOtherVariants) {
                        AppText(p.variantDescription ?: "", Modifier.padding(start = 2.dp),
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                            textAlign = TextAlign.Start,
                            fontWeight = FontWeight(700),
                            fontFamily = GardetorTheme.Fonts.light,
                            maxLines = 1
                        )
                    }
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_dropdown),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .size(16.dp)
                )
            }
        }

        // The panel appears only with two or more alternatives; with zero or one, nothing is
        // rendered here.
        if (gardetorItem.alternatives.size > 1) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .border(1.dp, Color(0xFFD9D9D9), OutlineShape())
                    .clip(OutlineShape())
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false)
                    ) {
                        onAlternativesClicked(gardetorItem)
                    }
            ) {
                // The two padding calls add up to 18 dp on top and 16 dp on the other sides.
                Row(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label comes from a string resource, so it follows the app's resources,
                    // unlike the literal quantity suffix used in the header.
                    val alternativesLabel = stringResource(id = R.string.view_alternatives)

                    // This uses a fresh Modifier, not the one passed in by the caller, so
                    // nothing the caller set on the row is applied to this label.
                    Text(
                        text = alternativesLabel,
                        modifier = Modifier.weight(1f),
                        fontSize = 16.sp,
                        fontFamily = GardetorTheme.Fonts.light,
                        lineHeight = 20.sp
                    )
                    // arrow turned to point forward
                    Image(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = "",
                        modifier = Modifier
                            .rotate(180f)
                            .size(16.dp)
                    )
                }
            }
        }
    }
}
