/*
 * Draws the product header inside a lazy list item: the price or loyalty points, optional fastlane
 * and marketplace badges, the name, the short description with a per-unit price, an optional
 * rating row, and colour and size variant buttons. Every value comes from the constructor-held
 * ProductDetailUiState and ProductVariantsUiState, or from the rating and reviewCount passed in;
 * renderInfo only reads these. User actions go back out through shared state: the variant buttons
 * write selectedVariant and variantPickerOpen, and the rating row launches a scroll on listState
 * in scope. The blocks are emitted in the order they are called.
 */
package app.ui.productdetail

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.compose.support.IndexedLazyListState
import app.compose.support.clickAction as onAction
import app.ext.formatOldValue
import app.ext.formatValue
import app.ext.getOldValueLabelText
import app.ui.common.UnavailableLabel as KVPriceUnavailable
import app.ui.common.cartDigitalPoints as digitalPoints
import app.ui.common.kvButton
import app.ui.common.RatingBar as kvRatingBar
import app.ui.common.priceTile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import product.helpers.VariantType
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Holds everything renderInfo reads; rating and reviewCount are given directly rather than read
 * from uiState. The MutableState fields are owned by the caller, which sees any value written
 * here.
 */
internal class ProductDetailInfoItem(
    private val uiState: ProductDetailUiState,
    private val showReviews: Boolean,
    private val variantsState: ProductVariantsUiState,
    private val activity: Activity?,
    private val showLoginPrompt: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val listState: IndexedLazyListState,
    private val rating: Double,
    private val reviewCount: Int,
    private val selectedVariant: MutableState<VariantType>,
    private val variantPickerOpen: MutableState<Boolean>,
) {

    /**
     * itemScope is not used in the body; the caller supplies the item context.
     */
    @Composable
    fun renderInfo(itemScope: LazyItemScope) {
        // product is null when productUiState or its product is null. Every block below tolerates
        // that: the price falls back to the unavailable label, the name becomes an empty string,
        // and the optional rows are skipped.
        val product = uiState.productUiState?.product
        // Loyalty products show points instead of a price. If loyaltyProductPoints is null,
        // nothing is drawn here, not even the unavailable label.
        if (product?.isLoyaltyProduct == true) {
            product.loyaltyProductPoints?.toString()?.let {
                digitalPoints(points = it)
            }
        } else {
            val price = product?.price
            // A null price, including the case where product itself is null, shows the unavailable
            // label instead of a price tile.
            if (price == null) KVPriceUnavailable() else {
                // priceUnit is built only when activity is non-null, because getOldValueLabelText
                // needs it as a context; with no activity, the tile gets a null priceUnit.
                priceTile(
                    price = price.formatValue(),
                    cutPrice = price.formatOldValue(),
                    priceUnit = activity?.let { price.getOldValueLabelText(context = it) },
                )
            }
        }

        // The fastlane badge row holds the labelled pill and, after it, an info icon button.
        if (product?.fastlane == true) {
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // background comes before padding in the modifier chain, so the surface colour
                // also fills the 8dp and 4dp padding around the icon and label.
                Row(
                    modifier = Modifier
                        .background(
                            color = ColorPalette.surface,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.kds_extra_icon_s),
                        tint = ColorPalette.iconTint,
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(R.string.product_detail_fastlane_label),
                        fontFamily = IconSets.defaultIcons,
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        color = ColorPalette.primaryText
                    )
                }

                IconButton(
                    onClick = { showLoginPrompt.value = true }
                ) { Icon(painterResource(R.drawable.ic_info), contentDescription = null) }
            }
        }

        // This check is separate from the fastlane one, so a product flagged both ways shows both
        // badges. The first padding spaces the badge from the content above; the second pads
        // inside the coloured background.
        if (product?.marketplaceProduct == true) {
            Text(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .background(ColorPalette.surface, RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                text = stringResource(R.string.product_detail_marketplace_label),
                fontFamily = IconSets.defaultIcons,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                color = ColorPalette.primaryText
            )
        }

        // With a null product, an empty text is still emitted, so its 16dp top padding still takes
        // space.
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = product?.name.orEmpty(),
            fontFamily = IconSets.defaultIcons,
            fontWeight = FontWeight.Normal,
            fontSize = 24.sp,
            color = ColorPalette.titleText
        )

        // The row is always emitted, even when both of its children are skipped below.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // takeIf(String::isNotBlank) drops null, empty and whitespace-only descriptions alike.
            product?.shortDescription?.takeIf(String::isNotBlank)?.let {
                Text(
                    text = it,
                    fontFamily = IconSets.defaultIcons,
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    color = ColorPalette.bodyText
                )
            }

            // The per-unit text needs both a non-blank displayUnit and a non-blank formatted
            // pricePerUnit. The unit and the price fill the string resource as its first and
            // second arguments, in that order.
            product?.displayUnit?.takeIf(String::isNotBlank)?.let { unit ->
                product.pricePerUnit?.formattedValue?.takeIf(String::isNotBlank)?.let { price ->
                    Text(
                        text = stringResource(R.string.product_detail_price_per_unit, unit, price),
                        fontFamily = IconSets.defaultIcons,
                        fontSize = 16.sp,
                        lineHeight = 20.sp,
                        color = ColorPalette.bodyText
                    )
                }
            }
        }

        // Tapping anywhere in the rating row starts scrollToReviews as a coroutine in scope, so
        // the click handler itself does not wait for the scroll.
        if (showReviews) {
            Row(
                modifier = Modifier
                    .onAction { scope.launch { listState.scrollToReviews() } }
                    .padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                kvRatingBar(rating = rating)
                // Shows the count in parentheses; for example, a reviewCount of 12 renders as
                // "(12)".
                Text(
                    text = "(${reviewCount})",
                    modifier = Modifier.padding(start = 4.dp),
                    fontFamily = IconSets.defaultIcons,
                    fontSize = 13.sp,
                    color = ColorPalette.titleText
                )
            }
        }

        // The column is added only if at least one selector is visible; when both are visible,
        // colour comes first and size comes below it, 16dp apart.
        if (variantsState.sizeVariantState.show || variantsState.colorVariantState.show) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start,
            ) {
                if (variantsState.colorVariantState.show) {
                    // A null label shows as empty text. The click records Color as the variant
                    // type and then sets variantPickerOpen, so the caller knows both which picker
                    // to show and that it should be open.
                    kvButton(
                        kvText = variantsState.colorVariantState.label ?: "",
                        kvTextStyle = TextStyle(
                            fontSize = 16.sp,
                            color = ColorPalette.titleText,
                            fontFamily = IconSets.defaultIcons,
                            lineHeight = 20.sp
                        ),
                        kvModifier = Modifier.fillMaxWidth(),
                        kvBackgroundColor = Color.Transparent,
                        kvBorder = 1.dp,
                        kvBorderColor = ColorPalette.borderColor,
                        kvCornerRadius = 8.dp,
                        kvTrailingIcon = painterResource(R.drawable.kds_chevron_down_s),
                        kvSingleLine = true,
                        kvTextOverflow = TextOverflow.Ellipsis,
                        kvOnClick = {
                            selectedVariant.value = VariantType.Color
                            variantPickerOpen.value = true
                        }
                    )
                }
                if (variantsState.sizeVariantState.show) {
                    // This matches the colour button except for the explicit 16dp content
                    // arrangement and trailing spacing. The click records Size before it opens the
                    // picker.
                    kvButton(
                        kvText = variantsState.sizeVariantState.label ?: "",
                        kvTextStyle = TextStyle(
                            fontSize = 16.sp,
                            color = ColorPalette.titleText,
                            fontFamily = IconSets.defaultIcons,
                            lineHeight = 20.sp
                        ),
                        kvModifier = Modifier.fillMaxWidth(),
                        kvBackgroundColor = Color.Transparent,
                        kvBorder = 1.dp,
                        kvBorderColor = ColorPalette.borderColor,
                        kvCornerRadius = 8.dp,
                        kvTrailingIcon = painterResource(R.drawable.kds_chevron_down_s),
                        kvSingleLine = true,
                        horizontalContentArrangement = Arrangement.spacedBy(
                            space = 16.dp,
                            alignment = Alignment.Start
                        ),
                        kvTextOverflow = TextOverflow.Ellipsis,
                        kvTrailingSpacing = 16.dp,
                        kvOnClick = {
                            selectedVariant.value = VariantType.Size
                            variantPickerOpen.value = true
                        }
                    )
                }
            }
        }
    }
}
