/*
 * Renders bundle offers with Compose. While the state is loading, an empty fade animation is
 * shown. Once loading ends, each bundle gets a title, a bordered card of selectable item rows, and
 * a footer with its price, item count and add-to-cart button, followed by a disclosure text. Every
 * user interaction is passed out through callbacks. Each item row tracks its own visibility and
 * reports its item through itemAction the first time it becomes visible.
 */
package app.gardetor.bundle

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.capture.Button
import app.compose.capture.IconContent
import app.compose.capture.ItemDivider
import app.compose.capture.QuantityRow
import app.compose.capture.GardetorItemRow
import app.gardetor.GardetorUseCase
import app.gardetor.actions.GardetorAction
import app.gardetor.theme.R
import ui.theme.IconSets.primaryIcons as gardetorFontFamily
import app.compose.support.Dimension2 as VisibilityDimension
import app.compose.support.visibilityTracker
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import com.gartetra.gardetor.network.model.GardetorProduct
import java.util.Locale

/**
 * The caller owns all state changes: this composable only reads bundleState and raises callbacks.
 * itemSize is passed unchanged to visibilityTracker together with the HEIGHT dimension for every
 * item row.
 */
@Composable
fun BundleContent(
    bundleState: GardetorUseCase.BundleState,
    itemSize: Int = 99,
    modifier: Modifier = Modifier,
    onAlternativesClicked: (GardetorBundle, GardetorItem) -> Unit,
    onVariantClicked: (GardetorBundle, GardetorItem) -> Unit,
    onGardetorAction: (GardetorAction) -> Unit,
    onAddToCartClicked: (GardetorBundle) -> Unit,
    itemAction: (item: GardetorItem, index: Int) -> Unit = { _, _ -> },
    onBundleLoaded: (List<GardetorBundle>) -> Unit,
    onProductClicked: (GardetorProduct) -> Unit,
) {
    // loading
    AnimatedVisibility(
        visible = bundleState.isLoading,
        enter = fadeIn(),
        exit = fadeOut()
    ) {}

    // content
    AnimatedVisibility(
        visible = !bundleState.isLoading,
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        // onBundleLoaded runs each time this block composes, not only once. A null list is
        // reported as an empty list, and in that case the loop below draws nothing.
        val bundles = bundleState.bundles
        onBundleLoaded(bundles ?: emptyList())

        Column(
            modifier = modifier
        ) {
            bundles?.forEachIndexed { _, bundle ->
                val price = String.format(Locale.UK, "%.2f", bundle.totalPrice)
                Text(
                    text = stringResource(R.string.bundle_title),
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = gardetorFontFamily,
                    lineHeight = 24.sp
                )
                Column(
                    modifier = Modifier
                        .background(Color.LightGray, RoundedCornerShape(8.dp))
                        .border(1.dp, Color.Cyan, RoundedCornerShape(8.dp))
                ) {
                    bundle.items.forEachIndexed { index, item ->
                        var hasBeenVisible by remember { mutableStateOf(false) }
                        var isVisible by remember { mutableStateOf(false) }
                        // Reports the item once it has become visible
                        LaunchedEffect(isVisible) {
                            if (isVisible && !hasBeenVisible) {
                                hasBeenVisible = true
                                itemAction(item, index)
                            }
                        }
                        // Remembering the lambda gives visibilityTracker the same callback
                        // instance across recompositions, and that callback only writes isVisible.
                        val onVisibilityChanged = remember<(Boolean) -> Unit> { { visible -> isVisible = visible } }
                        // The first item of each bundle gets no toggle. The checked state comes
                        // from item.isSelected, and a toggle sends a BundleItem action for this
                        // bundle and item without using the new checked value.
                        GardetorItemRow(
                            gardetorItem = item,
                            modifier = Modifier.visibilityTracker(
                                itemSize,
                                VisibilityDimension.HEIGHT,
                                onVisibilityChanged
                            ),
                            showToggle = index != 0,
                            isChecked = item.isSelected,
                            onCheckedChanged = { checked ->
                                onGardetorAction.invoke(GardetorAction.BundleItem(bundle, item))
                            },
                            onAlternativesClicked = { onAlternativesClicked(bundle, item) },
                            onVariantClicked = { onVariantClicked(bundle, item) },
                            onProductClicked = onProductClicked,
                        )
                        // Divider only between items
                        if (index != bundle.items.lastIndex) {
                            ItemDivider()
                        }
                    }
                    // Separates the item list from the footer row.
                    HorizontalDivider()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both boxes take weight 1f, so the row is split into equal halves. The
                        // quantity row is aligned to the end of the left half so it sits next to
                        // the button.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 8.dp)
                        ) {
                            // The formatted total goes in as the label, and totalItems is
                            // converted to text for the quantity.
                            QuantityRow(
                                modifier = Modifier.align(Alignment.CenterEnd),
                                label = price,
                                quantityValue = bundle.totalItems.toString()
                            )
                        }
                        Box(modifier = Modifier.weight(1f)) {
                            // Pressing the button hands the whole bundle to onAddToCartClicked.
                            Button(
                                modifier = Modifier.padding(end = 16.dp),
                                text = stringResource(R.string.bundle_action_add),
                                onClick = {
                                    onAddToCartClicked(bundle)
                                }
                            ) {
                                AnimatedVisibility(visible = true) { IconContent(this) }
                            }
                        }
                    }
                }
            }
            // The disclosure appears once below all bundles, and only when the list is neither
            // null nor empty.
            if (!bundleState.bundles.isNullOrEmpty()) {
                Text(
                    text = stringResource(R.string.bundle_disclosure_text),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    fontFamily = gardetorFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
            }
        }
    }
}
