/*
 * A bottom sheet lets the user pick one product variant combination and a quantity, then hands
 * back the chosen variant code and quantity. VariantSelectorBottomSheet wraps VariantSelector in a
 * ModalBottomSheet and turns the selector's dismiss request into a flag, so the sheet animates
 * away before the caller's onDismissRequest runs. VariantSelector keeps the selected variant code
 * and the quantity as local state. It looks the code up among the product's variant groups to find
 * the selected group and every group that shares a variant with it, and these decide which chips
 * are bordered and which are struck through. Tapping a chip swaps in the variant of that type and
 * searches for the group matching the new combination; Confirm reports code and quantity before
 * dismissing.
 */
package app.gardetor.bundle

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple as rememberRipple
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.gardetor.components.QuantityButton
import app.gardetor.resources.R
import ui.theme.IconSets.primaryIcons as appFontFamily
import com.gartetra.gardetor.network.model.GardetorItem
import com.gartetra.gardetor.network.model.GardetorVariant

/**
 * Each variant group pairs a variantCode with the variants it combines, and selection works on
 * whole groups: the state holds a group code, never a single chip.
 */
@Composable
internal fun VariantSelector(
    gardetorItem: GardetorItem,
    onVariantSelected: (variantCode: String, quantity: Int) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Keyed on the product's own variant code, so the selection falls back to that code whenever
    // it changes, throwing away any chip the user tapped.
    var selectedVariantCode by remember(gardetorItem.product.variantCode) {
        mutableStateOf(gardetorItem.product.variantCode)
    }
    // Not keyed, so the chosen quantity stays when gardetorItem changes while the sheet is open.
    var quantity by remember {
        mutableIntStateOf(gardetorItem.quantity)
    }
    // distinct variants grouped by type, each group sorted by description
    val variantGroups: List<Pair<String, List<GardetorVariant>>> = remember(gardetorItem) {
        gardetorItem.product.gardetorVariantGroups
            .asSequence()
            .map { it.variants }
            .flatten()
            .distinctBy { variant -> variant.description to variant.type }
            .groupBy(keySelector = { variant ->
                variant.type
            })
            .map { (key, value) ->
                key to value
                    .sortedBy { variant -> variant.description }
            }
    }
    // Despite its name this is a group, not a variant: the first group whose code equals the
    // selected code, or null when none does.
    val selectedVariant = remember(selectedVariantCode) {
        gardetorItem.product.gardetorVariantGroups.firstOrNull { group ->
            group.variantCode == selectedVariantCode
        }
    }
    // The selected group shares variants with itself, so it is always included when it exists;
    // with A{red,S} selected, A, B (red) and C (S) are all selectable. When selectedVariant is
    // null, the list is empty.
    val selectableVariantGroups = remember(selectedVariantCode) {
        gardetorItem.product.gardetorVariantGroups.filter { group ->
            // groups sharing at least one variant with the selected group
            group.variants.any { variant ->
                selectedVariant?.variants?.contains(variant) == true
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(R.string.variant_selector_title),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                lineHeight = 30.sp,
            )
            // Types with only one distinct option get no row, since the user has nothing to choose
            // between.
            variantGroups
                .filter { it.second.size > 1 }
                .forEach { (type, value) ->
                    val siblingVariant: GardetorVariant? = value.firstOrNull()
                    Column(
                        modifier = Modifier
                            .padding(top = 16.dp)
                    ) {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = siblingVariant?.parentDescription ?: "",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = appFontFamily,
                            lineHeight = 20.sp,
                        )

                        // Position of the first option that belongs to the selected group, or -1
                        // when none does; 139 clamps -1 to 0 so the row starts at its first chip.
                        // It is remembered without a key and so is worked out only once.
                        val index = remember {
                            value.indexOfFirst {
                                val find = selectedVariant?.variants?.contains(it)
                                find == true
                            }
                        }
                        var selectedIndex by remember {
                            mutableIntStateOf(index.coerceAtLeast(0))
                        }
                        // The list starts scrolled to the selected chip, and the effect below
                        // animates to it again whenever selectedIndex changes.
                        val listState = rememberLazyListState(selectedIndex)
                        LaunchedEffect(selectedIndex) {
                            listState.animateScrollToItem(selectedIndex)
                        }

                        LazyRow(
                            state = listState,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // isSelected compares descriptions only, while the other checks in
                            // this row use contains on whole variants.
                            itemsIndexed(value) { itemIndex: Int, variant: GardetorVariant ->
                                val isSelected = selectedVariant?.variants?.any {
                                    it.description == variant.description
                                } == true
                                // A chip that becomes selected writes its own index, which
                                // restarts the scroll effect at 142; only chips the LazyRow has
                                // composed run this.
                                LaunchedEffect(isSelected) {
                                    if (isSelected) {
                                        selectedIndex = itemIndex
                                    }
                                }
                                // with more than one variant in the selected group, only variants
                                // found in a selectable group are shown as available
                                val isSelectable = if ((selectedVariant?.variants?.size ?: 0) > 1) {
                                    selectableVariantGroups.any { group ->
                                        group.variants.contains(variant)
                                    }
                                } else {
                                    true
                                }
                                // 360.dp is larger than half of any chip's height, and rounded
                                // corners are clamped to half the smaller side, so each chip is
                                // drawn as a pill.
                                val shape = RoundedCornerShape(360.dp)
                                val borderModifier = if (isSelected) {
                                    Modifier.border(2.dp, Color.Black, shape)
                                } else {
                                    Modifier.border(1.dp, Color.Gray, shape)
                                }
                                // Out-of-stock chips are greyed here, and their click is disabled
                                // through enabled below.
                                val textColor = if (!variant.isOutOfStock) {
                                    Color(0xFF000000)
                                } else {
                                    Color(0xFFBFBFBF)
                                }
                                // Modifier order matters: the outer padding spaces chips
                                // vertically, the border and clip wrap the clickable area so the
                                // ripple stays inside the pill, and the last padding is the space
                                // inside the border.
                                Text(
                                    text = variant.description,
                                    modifier = Modifier
                                        .padding(vertical = 8.dp)
                                        .then(borderModifier)
                                        .clip(shape)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = rememberRipple(bounded = true),
                                            enabled = !variant.isOutOfStock,
                                        ) {
                                            // The new combination is the selected group's variants
                                            // minus any of the tapped variant's type, plus the
                                            // tapped variant. With A{red,S} selected, tapping M
                                            // gives [red,M].
                                            val variants = selectedVariant
                                                ?.variants
                                                ?.filter { item: GardetorVariant -> item.type != variant.type }
                                                ?.toMutableList()
                                                ?: mutableListOf()

                                            variants.add(variant)

                                            // look for a group whose variants are all part of the new combination
                                            val matchingGroup = gardetorItem.product.gardetorVariantGroups.firstOrNull {
                                                val containsAll = it.variants.all { element ->
                                                    variants.contains(element)
                                                }
                                                containsAll == true
                                            }

                                            // Fallback example: tapping blue while B{red,M} is
                                            // selected builds [blue,M], which no group covers, so
                                            // the first group holding blue, C{blue,S}, is taken
                                            // and the size jumps to S. If no group holds the
                                            // variant, the selection stays unchanged.
                                            if (matchingGroup != null) {
                                                selectedVariantCode = matchingGroup.variantCode
                                            } else {
                                                // If we can't find a matching group, we use the first
                                                // group containing the clicked variant
                                                gardetorItem
                                                    .product
                                                    .gardetorVariantGroups.firstOrNull { group ->
                                                        val matches = group.variants.contains(variant)
                                                        matches == true
                                                    }?.let { group ->
                                                        selectedVariantCode = group.variantCode
                                                    }
                                            }
                                        }
                                        .padding(horizontal = 16.dp, vertical = 8.dp),
                                    color = textColor,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = appFontFamily,
                                    lineHeight = 20.sp,
                                    style = TextStyle(
                                        textDecoration = if (!variant.isOutOfStock && isSelectable) {
                                            TextDecoration.None
                                        } else {
                                            TextDecoration.LineThrough
                                        }
                                    ),
                                )
                            }
                        }
                    }
                }
            // Quantity selector
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                text = stringResource(R.string.quantity),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                lineHeight = 20.sp,
            )
            // IntrinsicSize.Min makes the row as tall as its tallest child, so the number box with
            // fillMaxHeight lines up with the buttons.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The first argument is quantity > 1 and the one at 276 is quantity < 10; the
                // lambdas step the local quantity by one and nothing else checks its range.
                QuantityButton(quantity > 1, true) {
                    quantity--
                }
                // weight(1f) gives the number all the width left between the two buttons, and
                // wrapContentHeight centres the text vertically in the filled height.
                Text(
                    text = quantity.toString(),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .border(1.dp, Color.Black, RoundedCornerShape(24.dp))
                        .padding(8.dp)
                        .wrapContentHeight(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
                QuantityButton(quantity < 10) {
                    quantity++
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        HorizontalDivider()
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The selected code is passed even if no chip was tapped, in which case it is the
            // product's own code. Inside the sheet, onDismissRequest only sets the close flag, so
            // the callback runs before the sheet starts hiding.
            Button(
                onClick = {
                    onVariantSelected(selectedVariantCode, quantity)
                    onDismissRequest()
                },
                modifier = Modifier,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                ),
            ) {
                Text(text = stringResource(R.string.confirm))
            }
            // Cancel only dismisses, so the locally chosen variant and quantity are dropped.
            Button(
                onClick = onDismissRequest,
                modifier = Modifier,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = Color.Black,
                ),
            ) {
                Text(text = stringResource(R.string.cancel))
            }
        }
    }
}

@OptIn(
    ExperimentalMaterial3Api::class
)
@Composable
internal fun VariantSelectorBottomSheet(
    gardetorItem: GardetorItem,
    onVariantSelected: (variantCode: String, quantity: Int) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-expanded
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        content = {
            var closeBottomSheet by remember { mutableStateOf(value = false) }
            LaunchedEffect(closeBottomSheet) {
                // Hide the sheet before dismissing it
                if (closeBottomSheet) {
                    // hide() suspends until the hide animation finishes, so the caller's
                    // onDismissRequest runs only once the sheet is off screen. A swipe or scrim
                    // tap instead reaches onDismissRequest through ModalBottomSheet directly.
                    sheetState.hide()
                    onDismissRequest()
                }
            }
            VariantSelector(
                gardetorItem = gardetorItem,
                onVariantSelected = onVariantSelected,
                onDismissRequest = { closeBottomSheet = true },
            )
        },
    )
}
