/*
 * Renders one upsell card for a product: a heading, then a rounded tinted box with the product
 * image, a text column and a round add icon. On entering composition it logs one sponsored-item
 * analytics event for the upsell list. The name, short description, promotion and old price each
 * appear only when the product supplies them. The caller owns what adding means: a tap on the icon
 * just invokes onAddToCart.
 */
package app.ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FirebaseTracker
import app.ext.formatOldValue
import app.ext.formatValue
import app.ext.productImageUrl
import app.navigation.Destination.UpsellDestination
import app.product.item.ProductSponsoredItem
import app.ui.common.asyncImage
import app.ui.common.standardPrice
import app.compose.support.clickableRippleEffect
import cart.entry.EntryPromotion
import com.gartetra.asw.consumer2.network.model.product.Product
import product.helpers.topPromotion
import ui.theme.ColorPalette.colorCharcoal
import ui.theme.ColorPalette.accent as colorIvory
import ui.theme.ColorPalette.promoText as colorPromotion
import ui.theme.ColorPalette.textSecondary as colorSlate
import ui.theme.IconSets.primaryIcons

@Composable
fun SuperDealComposable(
    modifier: Modifier = Modifier, product: Product, onAddToCart: () -> Unit
) {
    // Keyed on Unit, the effect runs once when the composable enters composition and not on
    // recomposition, so the event is logged once per appearance of the card.
    LaunchedEffect(key1 = Unit) {
        // The second argument is passed as null, and the UpsellDestination list id ties the event
        // to this upsell placement.
        FirebaseTracker.logEvent(
            ProductSponsoredItem(product, null, itemListId = UpsellDestination())
        )
    }

    // Only this outer column takes the caller's modifier; every inner element starts from a fresh
    // Modifier, so the caller's padding or size never reaches them.
    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(
            text = stringResource(id = R.string.txt_also_avl_with_your_order),
            style = TextStyle(color = colorCharcoal,
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = primaryIcons,
                lineHeight = 24.sp
            )
        )

        // Clip and background use the same 8.dp rounded shape, so the fill and any clipped content
        // share one set of corners.
        Box(modifier = Modifier
            .padding(top = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(
                color = colorIvory,
                shape = RoundedCornerShape(
                    8.dp
                )
            ), contentAlignment = Alignment.TopStart) {
            // With SpaceBetween and weight(1f) on the middle column, the image and the icon keep
            // their natural sizes at the two edges and the text column takes all the width left
            // between them.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                product.productImageUrl().asyncImage(modifier = Modifier.size(80.dp))

                // align(Alignment.Top) overrides the row's CenterVertically for this column only,
                // so the text starts at the top while the image and icon stay centred.
                Column(verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            end = 16.dp
                        )
                        .weight(1f)
                        .align(Alignment.Top)
                ) {
                    // A null name leaves no text and no placeholder, so the description moves up
                    // into its place.
                    product.name?.let {
                        Text(
                            text = it, style = TextStyle(
                                color = colorCharcoal,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                    }

                    product.shortDescription?.let {
                        Text(
                            text = it, style = TextStyle(
                                color = colorSlate,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = primaryIcons,
                                lineHeight = 20.sp
                            )
                        )
                    }

                    // The promotion chip needs both a top promotion and a non-null description;
                    // its popup is turned off.
                    product.topPromotion?.description?.let {
                        EntryPromotion(modifier = Modifier.padding(top = 8.dp),
                            message = it,
                            showPopup = false,
                            selectedTextColor = colorPromotion,
                            selectedBackground = Color.LightGray,
                            textPadding = 6.dp)
                    }

                    // With a non-null oldValue the first call shows the formatted current price
                    // next to the formatted original one. When price or oldValue is null, the
                    // elvis branch shows only the current value, with the currency.
                    product.price?.oldValue?.let {
                        standardPrice(
                            modifier = Modifier.padding(top = 16.dp),
                            price = product.price.formatValue(),
                            label = null,
                            originalPrice = product.price.formatOldValue(),
                        )
                    } ?: standardPrice(
                        modifier = Modifier.padding(top = 16.dp),
                        price = product.price.formatValue(),
                        showCurrency = true,
                        label = null
                    )
                }

                // The icon is clipped to a circle before clickableRippleEffect is applied, so both
                // the ripple and the touch area follow the round shape.
                Icon(painter = painterResource(id = R.drawable.ic_add_round),
                    contentDescription = "add button",
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickableRippleEffect { onAddToCart() },
                    tint = Color.Green
                )
            }
        }
    }


}
